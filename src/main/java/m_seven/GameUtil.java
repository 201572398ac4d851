package m_seven;

/**
 * Calls into the native game library "game", which m_seven_2 loads.
 */
public class GameUtil {
	public static native void gameLogout();

	public static native void endDirector();
}
