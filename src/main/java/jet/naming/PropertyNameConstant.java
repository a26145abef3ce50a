package jet.naming;

/**
 * Names of properties known by number. The names are not spelled out here: a property named
 * through its number is registered and looked up under the number written as text.
 */
public class PropertyNameConstant {

    public static String getNameByID(int id) {
        return String.valueOf(id);
    }
}
