/*
 * Checks the RateMyApp start counter and the prompts it leads to. The counter is the first byte of
 * the first record in the "RateMyApp" store. startAfter deletes that store, seeds it with a chosen
 * count and restarts the MIDlet. prompted polls the display briefly for an Alert. Each test then
 * fires the MIDlet's own Command fields, read by reflection, at the current screen. The static
 * started flag makes the first test launch the emulator; later tests only restart the MIDlet,
 * because record stores survive a restart.
 */
package com.nokia.example.rma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.Emulator;

/**
 * The RateMyApp MIDlet: its start count in the "RateMyApp" record, the rate alert and the form's
 * commands.
 */
public class RateMyAppTest
{
  private static final String MIDLET = "com.nokia.example.rma.RateMyApp";
  /**
   * Set once the emulator runs in this JVM; it is shared by all tests, whatever their order.
   */
  private static boolean started;

  private static int count() throws Exception
  {
    RecordStore store = RecordStore.openRecordStore("RateMyApp", true);
    RecordEnumeration records = store.enumerateRecords(null, null, false);
    // An empty store reads as 0, so a fresh MIDlet's first start should make it 1.
    int count = records.hasNextElement() ? records.nextRecord()[0] : 0;
    store.closeRecordStore();
    return count;
  }

  private static Command command(String field) throws Exception
  {
    return (Command) Emulator.get(Emulator.midlet(), field);
  }

  private static Displayable current()
  {
    return Emulator.display().getCurrent();
  }

  /** Starts the MIDlet as if it had been started earlierStarts times before. */
  private static void startAfter(int earlierStarts) throws Exception
  {
    if (!started)
    {
      Emulator.start(MIDLET);
      started = true;
    }
    // Deleting first gives each test a known count, whatever earlier tests left behind.
    RecordStore.deleteRecordStore("RateMyApp");
    if (earlierStarts > 0)
    {
      RecordStore store = RecordStore.openRecordStore("RateMyApp", true);
      // The count is one byte: startAfter(4) writes {4}, and the restart should make it 5.
      store.addRecord(new byte[] {(byte) earlierStarts}, 0, 1);
      store.closeRecordStore();
    }
    Emulator.restart();
    // Waiting for the MIDlet's own increment shows the new instance has finished its start logic
    // before any prompt is checked.
    assertTrue(Emulator.waitFor(() -> count() == earlierStarts + 1, 3000));
  }

  /** True if the rate alert shows within a few hundred milliseconds. */
  private static boolean prompted() throws Exception
  {
    // With only 300 ms, false means no alert appeared quickly, not that none will ever appear.
    return Emulator.waitFor(() -> current() instanceof Alert, 300);
  }

  @Test
  public void promptsOnTheFifthStartAndNotBefore() throws Exception
  {
    startAfter(0);
    // Starts 1 to 4 must each show the form without an alert. Each restart adds one, so after the
    // loop the fifth start is running with a count of 5.
    for (int start = 1; start < 5; start++)
    {
      assertFalse("prompt on start " + start, prompted());
      assertTrue(current() instanceof Form);
      Emulator.restart();
    }
    assertTrue(prompted());
    assertEquals(5, count());
    Alert alert = (Alert) current();
    // FOREVER keeps the alert up until one of its commands is chosen.
    assertEquals(Alert.FOREVER, alert.getTimeout());
    Emulator.display().commandAction(command("laterCommand"), alert);
  }

  @Test
  public void rateNowStoresElevenAndNoPromptFollows() throws Exception
  {
    startAfter(4);
    assertTrue(prompted());
    Emulator.display().commandAction(command("rateNowCommand"), current());
    // After Rate now the stored count is 11, above the counts that prompt in these tests.
    assertEquals(11, count());

    // Neither a new start nor the Rate command moves the count from 11, and neither prompts.
    Emulator.restart();
    assertFalse(prompted());
    Emulator.display().commandAction(command("rateCommand"), current());
    assertFalse(prompted());
    assertEquals(11, count());
  }

  @Test
  public void laterReturnsToTheForm() throws Exception
  {
    startAfter(4);
    assertTrue(prompted());
    Emulator.display().commandAction(command("laterCommand"), current());
    assertTrue(Emulator.waitFor(() -> current() == Emulator.get(Emulator.midlet(), "form"), 2000));
    assertFalse(Emulator.ended());
  }

  /** The Rate command counts like a start; the tenth count prompts with cancel, which returns to the form. */
  @Test
  public void rateOnTheTenthCountPromptsWithCancel() throws Exception
  {
    // Seeding 8 makes this start the ninth, with no prompt. The Rate command then counts the
    // tenth, which prompts with a cancel command.
    startAfter(8);
    assertFalse(prompted());
    Emulator.display().commandAction(command("rateCommand"), current());
    assertTrue(prompted());
    assertEquals(10, count());
    Emulator.display().commandAction(command("cancelCommand"), current());
    assertTrue(Emulator.waitFor(() -> current() == Emulator.get(Emulator.midlet(), "form"), 2000));
  }

  /** Exit ends the MIDlet, also once it was paused and resumed (a call came in, say) and showed its form again. */
  @Test
  public void exitEndsTheMidlet() throws Exception
  {
    startAfter(0);
    Emulator.display().commandAction(command("exitCommand"), current());
    assertTrue(Emulator.waitFor(Emulator::ended, 3000));

    startAfter(0);
    // Pausing and resuming through the bridge stands in for an interruption; exit must still end
    // the MIDlet afterwards.
    MIDletBridge.getMIDletAccess().pauseApp();
    MIDletBridge.getMIDletAccess().startApp();
    Emulator.display().commandAction(command("exitCommand"), current());
    assertTrue(Emulator.waitFor(Emulator::ended, 3000));
  }
}
