/*
 * Runs the LogReader MIDlet in the emulator with two records placed in its "LogReader" store, then
 * checks that its form shows each record's text in store order. It also checks that the clear
 * command empties the form and leaves no record store at all, and that the exit command ends the
 * MIDlet. Commands are read from the running MIDlet's fields by reflection and fired through the
 * display.
 */
package com.garlevel.TowerDefender.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import unnamed.Emulator;

public class LogReaderTest
{
  private static Command command(String field) throws Exception
  {
    return (Command) Emulator.get(Emulator.midlet(), field);
  }

  @Test
  public void listsTheRecordsClearsTheStoreAndExits() throws Exception
  {
    // The MIDlet is started before seeding so that the emulator and its in-memory record store
    // exist.
    Emulator.start("com.garlevel.TowerDefender.Utility.LogReader");
    RecordStore store = RecordStore.openRecordStore("LogReader", true);
    // The lengths 15 and 11 are the byte counts of the two ASCII strings, so each record holds the
    // whole text.
    store.addRecord("level 1 started".getBytes(), 0, 15);
    store.addRecord("bunker lost".getBytes(), 0, 11);
    store.closeRecordStore();
    // A restart keeps the record stores, so the new instance finds both records when it builds its
    // form.
    Emulator.restart();

    Form form = (Form) Emulator.display().getCurrent();
    assertEquals(2, form.size());
    assertEquals("level 1 started", ((StringItem) form.get(0)).getText());
    assertEquals("bunker lost", ((StringItem) form.get(1)).getText());

    Emulator.display().commandAction(command("clearCommand"), form);
    assertEquals(0, form.size());
    // listRecordStores returns null when no store exists, which this counts as zero, so emptying
    // the store's records alone would not pass.
    assertEquals(0, RecordStore.listRecordStores() == null ? 0 : RecordStore.listRecordStores().length);

    Emulator.display().commandAction(command("exitCommand"), form);
    assertTrue(Emulator.waitFor(Emulator::ended, 5000));
  }
}
