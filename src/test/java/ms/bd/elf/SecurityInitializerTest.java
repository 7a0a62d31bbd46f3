/*
 * Checks under Robolectric that, after init, the package-name call answers with the app's package
 * and the asset-extraction call copies a bundled JSON asset into the files folder byte for byte.
 */
package ms.bd.elf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SecurityInitializerTest {

    /** The security init registers its callbacks, and its asset extraction copies an asset byte for byte. */
    @Test
    public void initAndAssetCopy() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        // The holder gets the Robolectric application before init runs, and the calls below are
        // checked against that application's package and assets.
        AppContextHolder.getInstance().setContext(app);
        SecurityInitializer.init();
        assertEquals(app.getPackageName(), new PackageNameProvider().run(65538, 0L, null, null));

        String asset = "lottie/recharging_speedup_ball/data.json";
        File target = new File(app.getFilesDir(), "data.json");
        // The result is cast to Boolean and must be true; the comparison below then checks what
        // was written.
        assertTrue((Boolean) new AssetExtractor().run(65540, 0L, asset, target.getAbsolutePath()));
        try (InputStream in = app.getAssets().open(asset)) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(target.toPath()));
        }
    }
}
