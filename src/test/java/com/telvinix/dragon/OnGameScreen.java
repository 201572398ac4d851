package com.telvinix.dragon;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tests that start on the game screen, reached from the launcher through the sign-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class OnGameScreen {
    protected LoginActivity login;
    protected m_seven_2 game;

    @Before
    public void startGame() {
        App.reset();
        login = App.login();
        game = App.game(login);
    }
}
