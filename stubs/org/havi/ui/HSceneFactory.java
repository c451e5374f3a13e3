// Stand-in for the Blu-ray player (BD-J API): hands out the one default scene.
package org.havi.ui;

public class HSceneFactory {
	private static final HSceneFactory INSTANCE = new HSceneFactory();

	private HScene scene;

	private HSceneFactory() {
	}

	public static HSceneFactory getInstance() {
		return INSTANCE;
	}

	public synchronized HScene getDefaultHScene() {
		if (scene == null) scene = new HScene();
		return scene;
	}
}
