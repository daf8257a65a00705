package unnamed;

/**
 * Listener of the language picker: an activation (event 0 or 4) of a language item selects the
 * language by the item's id. Animation events (5, 6) are ignored.
 */
final class LanguageMenuListener implements Listener
{
  private TextSelectScreen screen;

  LanguageMenuListener(TextSelectScreen screen)
  {
    this.screen = screen;
  }

  public final void onEvent(Slot event)
  {
    // The owner is the language item, and its id is the language chosen.
    if (event.getId() == 0 || event.getId() == 4)
      screen.selectLanguage(event.getOwner().getId());
  }
}
