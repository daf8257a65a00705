/*
 * Abstract Component subtype that adds no members of its own.
 */
package unnamed;

public abstract class BasePanel extends Component {
}
