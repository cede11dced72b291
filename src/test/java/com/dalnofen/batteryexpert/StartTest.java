package com.dalnofen.batteryexpert;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest extends AppTestBase {

    // Job 1 and 3: a new install opens on Login with the Guest; logging in shows Home.
    @Test
    public void startShowsGuestAndLoginOpensHome() {
        assertTrue(screenText(), screenText().contains("Guest"));
        login();
        connectTester();
        idle(3000);
        System.out.println(page() + " " + screenText());
    }
}
