package com.zenrovia.donor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.zenrovia.donor.ui.Activity.SplashActivity;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, with Robolectric playing the host and the backend stand-in (stubs/backend) serving on a free
 * loopback port: starts SplashActivity, lets it route, prints the screen it lands on and saves a picture of it as
 * target/start.png. Run: mvn -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /** The backend stand-in, with the admin from stubs/backend/seed.properties; AppUrls is pointed at it. */
    public static final Backend BACKEND = startBackend();

    private static Backend startBackend() {
        try {
            Backend backend = Backend.start(0);
            System.setProperty("donor.baseUrl", "http://127.0.0.1:" + backend.port() + "/");
            return backend;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Starts the splash, waits out its delay and opens the screen it routes to; returns that screen. */
    public static Activity launch() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(activityClass(next), next).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void start() throws Exception {
        Activity screen = launch();
        System.out.println("The app landed on " + screen.getClass().getSimpleName());
        View root = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Its picture: target/start.png");
    }
}
