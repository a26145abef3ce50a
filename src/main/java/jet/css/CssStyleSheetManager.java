package jet.css;

import java.io.File;
import java.util.TreeSet;

import jet.ReportEnv;
import jet.export.style.StyleLoader;

/** The style groups exports can be given: those loaded and those whose files lie in the style directory. */
public class CssStyleSheetManager {
    /** Names of the style groups, sorted. */
    public static java.util.Collection getSupportStyleNameList() {
        TreeSet names = new TreeSet(StyleLoader.loadedGroups.keySet());
        String[] files = ReportEnv.stylePath == null ? null : new File(ReportEnv.stylePath).list();
        for (int i = 0; files != null && i < files.length; i++)
            if (files[i].endsWith(StyleLoader.SUFFIX))
                names.add(files[i].substring(0, files[i].length() - StyleLoader.SUFFIX.length()));
        return names;
    }
}
