/*
 * A singleton factory that maps the numeric type codes 1000 to 1018 to new instances for
 * ObjectSerializer, and TabControl.filter passes it when reading tabs. Codes for controls pass the
 * id on. Layout and behaviour types get no id. The extra argument is never read.
 */
package unnamed;

public final class TypeRegistry extends ObjectSerializer {

    private static TypeRegistry instance;

    private TypeRegistry() {
    }

    public static TypeRegistry getInstance() {
        // Created on the first call and reused afterwards.
        if (null == instance) {
            instance = new TypeRegistry();
        }

        return instance;
    }

    public final StreamFilter createElement(int type, int id, int extra) {
        switch (type) {
            case 1000:
                return new TextItem(id);
            case 1001:
                return new ImageItem(id);
            case 1002:
                return new MultilineTextControl(id);
            case 1003:
                return new DummyControl(id);
            case 1004:
                // Code 1004 always throws, because no type is built for it here.
                throw new RuntimeException("You forgot to add custom object declreations in MenuSerilize");
            case 1005:
                return new Content(id);
            case 1006:
                return new GridLayouter();
            case 1007:
                return new Spacer();
            case 1008:
                return new LinearLayout();
            case 1009:
                return new LayoutConstraint();
            case 1010:
                return new Oscillation();
            case 1011:
                return new Panel();
            case 1012:
                return new MoveBehavior();
            case 1013:
                return new ToggleIconControl(id);
            case 1014:
                return new Spinner(id);
            case 1015:
                return new GradualUpdate(id);
            case 1016:
                return new TabControl(id);
            case 1017:
                return new TabPane(id);
            case 1018:
                return new Divider();
            default:
                // An unknown code yields null, which the caller receives as the element.
                return null;
        }
    }
}
