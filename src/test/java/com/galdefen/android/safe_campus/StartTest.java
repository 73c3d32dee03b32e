package com.galdefen.android.safe_campus;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

/** The README's start command: a fresh install starts from the launcher and reaches the role chooser. */
public class StartTest extends AppTest {

    @Test
    public void freshInstallShowsSplashThenRoleChooser() throws Exception {
        Activity splash = launch();
        assertTrue(splash instanceof StartupActivity);
        idleFor(1400);
        assertTrue("still on the splash before 1.5 s", nextIntent() == null);
        idleFor(200);
        Activity chooser = next();
        assertTrue(chooser instanceof MainActivity);
        screenshot(chooser, "start");
    }
}
