package guitools;

/** Constants shared by the objects that paint boxes and shapes. */
public interface PainterConstants {
    /** Width of a drop shadow, in units (three pixels at 96 per inch). */
    int DEFAULT_SHADOW_WIDTH = 45;
}
