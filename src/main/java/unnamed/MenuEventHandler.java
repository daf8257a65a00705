/*
 * For event id 0, owner id 2 opens the like page and owner id 3 records a like.
 */
package unnamed;

final class MenuEventHandler
  implements Listener
{
  public final void onEvent(Slot e)
  {
    if (e.getId() == 0) {
      switch (e.getOwner().getId()) {
      case 2:
        FacebookLike.openLikePage();
        return;
      case 3:
        FacebookLike.recordLike();

        break;
      }
    }
  }
}
