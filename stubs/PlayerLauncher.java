// Stand-in for the Blu-ray player: the host launcher that runs the xlet on a desktop.
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.tv.xlet.XletContext;

import org.bluray.system.RegisterAccess;
import org.bluray.ui.event.HRcEvent;
import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;

/**
 * Runs MainXlet in a window: args[0] the disc folder holding BDMV/ (default "disc"), args[1] the
 * persistent storage root (default "persistent"); system property menu.language (default "eng")
 * is the player's menu language. Page Up, Page Down and P act as the remote's track previous (424),
 * track next (425) and popup (461) keys.
 */
public final class PlayerLauncher {
	private static final String ORG_ID = "7fff0001";
	private static final String APP_ID = "4001";

	public static void main(String[] args) {
		File disc = new File(args.length > 0 ? args[0] : "disc").getAbsoluteFile();
		File persistent = new File(args.length > 1 ? args[1] : "persistent").getAbsoluteFile();
		System.setProperty("bluray.vfs.root", disc.getPath());
		System.setProperty("dvb.persistent.root", persistent.getPath());
		new File(new File(persistent, ORG_ID), APP_ID).mkdirs();
		String language = System.getProperty("menu.language", "eng");
		RegisterAccess.getInstance().setPSR(18, language.charAt(0) << 16 | language.charAt(1) << 8 | language.charAt(2));

		final MainXlet xlet = new MainXlet();
		final XletContext context = new XletContext() {
			public Object getXletProperty(String key) {
				return "dvb.org.id".equals(key) ? ORG_ID : "dvb.app.id".equals(key) ? APP_ID : null;
			}
		};
		final HScene scene = HSceneFactory.getInstance().getDefaultHScene();
		final KeyboardFocusManager focus = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		focus.addKeyEventDispatcher(new KeyEventDispatcher() {
			public boolean dispatchKeyEvent(KeyEvent e) {
				int key = e.getKeyCode();
				int remote = key == KeyEvent.VK_PAGE_UP ? HRcEvent.VK_TRACK_PREV
						: key == KeyEvent.VK_PAGE_DOWN ? HRcEvent.VK_TRACK_NEXT
						: key == KeyEvent.VK_P ? HRcEvent.VK_POPUP_MENU : 0;
				if (remote == 0) return false;
				focus.redispatchEvent(scene, new KeyEvent(scene, e.getID(), e.getWhen(), e.getModifiersEx(), remote, KeyEvent.CHAR_UNDEFINED));
				return true;
			}
		});
		((Window)scene.getParent()).addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				try {
					xlet.destroyXlet(true);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				System.exit(0);
			}
		});
		new Thread(new Runnable() {
			public void run() {
				try {
					xlet.initXlet(context);
					xlet.startXlet();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}, "xlet").start();
	}
}
