package jet.bean;

/** The tray to take the paper from, by the name the printer gives it. */
public class CustomMediaTray extends CustomMedia {

    private final String name;

    public CustomMediaTray(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getAttributeCategory() {
        return "Media";
    }
}
