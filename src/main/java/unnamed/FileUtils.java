package unnamed;

import java.io.File;

/** The app's download folder and the files in it. */
public final class FileUtils {

    /** The folder downloads go to, in the app's own storage. */
    public static File getDownloadDir() {
        return new File(AppContext.context.getFilesDir(), "download");
    }

    /** The file of that name in the folder, making the folder if it is missing. */
    public static File createFile(File dir, String name) {
        dir.mkdirs();
        return new File(dir, name);
    }
}
