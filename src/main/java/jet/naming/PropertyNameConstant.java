package jet.naming;

/**
 * Names of properties that the code refers to by number. The number itself makes the name, so a
 * property named this way is stored and looked up under "p" followed by its id.
 */
public class PropertyNameConstant {
    private PropertyNameConstant() {
    }

    public static String getNameByID(int id) {
        return "p" + id;
    }
}
