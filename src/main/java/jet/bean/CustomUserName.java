package jet.bean;

/** The user the print job is printed for. */
public class CustomUserName extends CustomMedia {

    private final String userName;

    public CustomUserName(String userName) {
        this.userName = userName;
    }

    public String getuserName() {
        return userName;
    }

    public String getAttributeCategory() {
        return "RequestingUserName";
    }
}
