package jet.util;

import java.util.Properties;

/** Settings read from an ASCII "key=value" file (an ini file of the product's home). */
public class AsciiProperties extends Properties {
}
