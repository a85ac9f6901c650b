/*
 * Finds the launcher intent through the package manager, loads the activity class it names by
 * reflection, starts it with that intent, and draws its decor view into a bitmap written out as a
 * PNG. Native graphics mode and the fixed size and density qualifier give a drawn screen of known
 * size.
 */
package jobportal.Bahamas;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its host here: the stub server (through TestSupport), then the launcher
 * activity of the manifest, whose screen is written to target/home.png. Run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        Intent launcher = TestSupport.context().getPackageManager().getLaunchIntentForPackage(TestSupport.context().getPackageName());
        // The cast is unchecked because the class name comes from the manifest.
        // getLaunchIntentForPackage gives null if no launcher activity is declared.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        View screen = TestSupport.start(type, launcher).getWindow().getDecorView();
        // At xhdpi, 2 pixels per dp, 360×640 dp is 720×1280 pixels, the bitmap size when the decor
        // view fills the window.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/home.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of " + type.getSimpleName() + ": " + png);
    }
}
