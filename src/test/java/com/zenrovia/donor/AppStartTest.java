package com.zenrovia.donor;

import android.app.Activity;
import android.view.View;

import com.zenrovia.donor.ui.Activity.RegistrationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's start: on a fresh install the splash routes to the login screen, which shows its fields. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void freshInstallLandsOnLoginScreen() {
        Activity screen = Start.launch();
        assertEquals(RegistrationActivity.class, screen.getClass());
        for (int id : new int[]{R.id.etName, R.id.etPassword, R.id.btnSubmitForLoginData, R.id.registerButton}) {
            assertTrue(screen.findViewById(id).getVisibility() == View.VISIBLE);
        }
    }
}
