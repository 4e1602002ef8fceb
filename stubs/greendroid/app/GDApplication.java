// Stand-in for GreenDroid's GDApplication: the app's Application base; the app only overrides onCreate().
package greendroid.app;

import android.app.Application;

public class GDApplication extends Application {
}
