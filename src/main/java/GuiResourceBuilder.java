/*
 * Reads an XML resource file, runs its tree through a conditional preprocessor, and turns the
 * result into placed elements, shape groups, displayables and animation loops. loadResource is the
 * single entry point behind both public build methods: it resets the static prefix, composes it
 * from the caller's prefix and the root's prefix attribute, then dispatches on the root tag. Every
 * id made during that load, whether given in XML or generated, passes through this shared prefix,
 * and so does every '#' actor reference. Each build method throws DataFormatException on bad
 * structure, and loadResource catches and logs every exception. A bad tag therefore ends the rest
 * of the file, and objects built before it are not undone.
 */
import java.awt.Color;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.zip.DataFormatException;

/**
 * Holds no per-load state of its own beyond the static prefix. The supportedProperties list is
 * fixed at construction.
 */
public final class GuiResourceBuilder {
	/**
	 * Created lazily by getInstance on the first call. Every later call returns this same object.
	 */
	private static GuiResourceBuilder instance = null;
	/**
	 * Written at the start of each loadResource and read by buildId and by actor lookups in
	 * buildAnimationLoop. Because it is static, it is shared by every caller for as long as a load
	 * runs.
	 */
	private static String prefix = "";

	// Property tags that may appear as direct children of a group.
	private String[] supportedProperties = {
		"position-x", 
		"position-y", 
		"scale-w", 
		"scale-h", 
		"visible", 
		"opacity",
		"crop"
	};
	
	public final static GuiResourceBuilder getInstance() {
		if (GuiResourceBuilder.instance == null ) {
			GuiResourceBuilder.instance = new GuiResourceBuilder();
		}
		return GuiResourceBuilder.instance;
	}

	/**
	 * Builds the GUI and animation resources described by the XML data
	 * contained within the file specified in <code>fileName</code>.
	 * Errors are logged.
	 * 
	 * @param fileName the resource file used as input to the routine.
	 * 
	 */
	public final void build(String fileName) {
		// An empty incoming prefix leaves only the file's own prefix attribute in effect.
		loadResource(fileName, "", null);
	}

	/**
	 * Builds the GUI and animation resources described by the XML data
	 * contained within the file specified in <code>fileName</code>.
	 * Errors are logged.
	 * 
	 * @param fileName the resource file used as input to the routine.
	 * @param prefix all resources found in the resource xml file are prepended
	 *               with this prefix.  Actor references starting with '#' are
	 *               resolved with this prefix as well.
	 * 
	 */
	public final void buildWithPrefix(String fileName, String prefix) {
		// The caller's prefix goes in front of the file's prefix attribute. For example, "menu."
		// with attribute "btn." gives "menu.btn.", so an id "ok" becomes "menu.btn.ok".
		loadResource(fileName, prefix, null);
	}

	/**
	 * Opens, parses, preprocesses and builds in that order. Building reads the prefix field, so
	 * the prefix must be set before any build method runs. The reader is closed in finally whether
	 * the build succeeds or not.
	 */
	private void loadResource(String fileName, String incomingPrefix, ArrayList referenceList) {
		InputStreamReader reader = null;
		
		try {
			// Assigned inside the try so that an open failure is logged like any other error. The
			// finally block then sees a null reader and skips close.
			reader = TextFileOpener.openReader(fileName);
			
			TreeBuilder tree = new TreeBuilder();
			
			// Fills the TreeBuilder with the parsed document. getRoot is only read after this call
			// returns.
			Definition.parse(tree, reader);
			
			XmlNode root = tree.getRoot();
			
			// Preprocess the XML document.
			root = ConditionalPreprocessor.process(root, null);
			
			// Get the prefix used by this resource.
			prefix = "";
			// The field was just reset to "", so a file without a prefix attribute adds nothing. A
			// prefix left over from an earlier load cannot leak into this one.
			if (root.getAttribute("prefix") != null) {
				prefix = root.getAttribute("prefix");
			}
			// The incoming prefix is prepended, not appended. For example, incoming "game." and
			// attribute "hud." give "game.hud.".
			if (incomingPrefix != null) {
				prefix = incomingPrefix + prefix;
			}
			
			// A "resource" root may hold any mix of gui-resource and animation-resource children,
			// built in document order. Other child tags are skipped silently here, unlike at
			// deeper levels, where they throw.
			if (root.getName().equals("resource")) {
				XmlNode[] children = root.getChildren();
				for (int i = 0; i < children.length; i++) {
					if (children[i].getName().equals("gui-resource")) {
						this.buildGuiResource(children[i]);
					} else if (children[i].getName().equals("animation-resource")) {
						this.buildAnimationResource(children[i]);
					}
				}
				
			} else if (root.getName().equals("gui-resource")) {
				this.buildGuiResource(root);
				
			} else if (root.getName().equals("animation-resource")) {
				this.buildAnimationResource(root);
				
			} else {
				throw new DataFormatException("GUIResourceBuilder:(Line " + root.getDepth() + "):" + root.getName() + " is not a valid root tag.");
			}
			
		} catch (Exception e) {
			// Every failure ends here, including DataFormatException, NumberFormatException from a
			// bad number and index errors from short lists. It is logged with the file name and
			// not rethrown, so build returns normally either way.
			Logger.log("GUIResourceBuilder:build(): [" + fileName + "]");
			Logger.log(e.toString());
		} finally {
			if (reader != null) {
				try {
					// A failure to close is swallowed, so it can never replace the error already
					// logged.
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		
	}

	/**
	 * Top-level items and groups are built with a null container, so they use the constructors
	 * without a parent. The returned objects are not kept here.
	 */
	private void buildGuiResource(XmlNode node) throws DataFormatException {
		XmlNode[] children = node.getChildren();
		XmlNode child = null;
		String name = "";
		for (int i = 0; i < children.length; i++) {
			child = children[i];
			name = child.getName();
			if (name.equals("item")) {
				this.buildItem(child, null);
			} else if (name.equals("group")) {
				this.buildGroup(child, null);
			} else {
				throw new DataFormatException("GUIResourceBuilder:(Line " + child.getDepth() + "):" + name + "is not a valid child of " + node.getName());
			}
		}
	}

	/**
	 * Only animation-loop children are accepted. Any other tag throws and ends the whole load.
	 */
	private void buildAnimationResource(XmlNode node) throws DataFormatException {
		XmlNode[] children = node.getChildren();
		XmlNode child = null;
		String name = "";
		for (int i = 0; i < children.length; i++) {
			child = children[i];
			name = child.getName();
			if (name.equals("animation-loop")) {
				this.buildAnimationLoop(child);
			} else {
				throw new DataFormatException("GUIResourceBuilder:(Line " + child.getDepth() + "):" + name + "is not a valid child of " + node.getName());
			}
		}
	}

	/**
	 * Builds one loop and recurses for nested loops, adding sub-animations, scripts and actors in
	 * document order. An actor name starting with '#' gets the current prefix in place of the '#'.
	 * For example, "#hero" with prefix "lvl1." looks up "lvl1.hero", while "hero" is looked up
	 * unchanged.
	 */
	private Animation buildAnimationLoop(XmlNode node) throws DataFormatException {
		XmlNode[] children = node.getChildren();
		XmlNode child = null;
		String name = "";
		
		String loopId = node.getAttribute("id");
		if (loopId == null) {
			throw new DataFormatException("GUIResourceBuilder:(Line " + node.getDepth() + "):" + " Animation Loop must have an id when created in XML.");
		}
		// The id is mandatory here, so the prefix is added directly instead of through buildId's
		// generated-id path.
		loopId = prefix + loopId;
		
		Animation animation = new Animation(loopId);
		Animation subAnimation = null;
		String actorName = "";
		for (int i = 0; i < children.length; i++) {
			child = children[i];
			name = child.getName();
			if (name.equals("animation-loop")) {
				// The recursive call applies the same id rule, so every nested loop also needs its
				// own id.
				subAnimation = this.buildAnimationLoop(child);
				animation.addSubAnimation(subAnimation);
			} else if (name.equals("script")) {
				ValueCallback c = this.buildAnimationScript(child);
				animation.addScript(c);
			} else if (name.equals("actor")) {
				// Trimmed before the '#' test, so surrounding whitespace in the XML does not hide
				// the marker.
				actorName = child.getValue().trim();
				if (actorName.startsWith("#")) {
					actorName = prefix + actorName.substring(1);
				}
				Resource resource = Resource.getResource(actorName);
				// SceneElement is tested first, so an object that is both kinds is added as a
				// layout actor. A null lookup result matches neither test and falls through to the
				// error.
				if (resource instanceof SceneElement) {
					animation.addActor((SceneElement)resource);
				} else if (resource instanceof Displayable) {
					animation.addDisplayableActor((Displayable)resource);
				} else {
					throw new DataFormatException("GUIResourceBuilder:(Line " + child.getDepth() + "):" + " Unknown actor specified.");
				}
			} else {
				throw new DataFormatException("GUIResourceBuilder:(Line " + child.getDepth() + "):" + name + "is not a valid child of " + node.getName());
			}
		}
		
		return animation;
	}

	/**
	 * Reads only the first child of the script node to pick the script type; any further children
	 * are not looked at. In each tween type, easing is optional. When it is absent, the
	 * constructor without an Easing argument is used.
	 */
	private ValueCallback buildAnimationScript(XmlNode node) throws DataFormatException {
		XmlNode[] children = node.getChildren();
		XmlNode child = children[0];
		String type = child.getName();
		ValueCallback callback = null;
		if (type.equals("position")) {
			int endX = 0;
			int endY = 0;
			long duration = 0;
			Easing easing = null;
			boolean hasStartPoint = false;
			int startX = 0;
			int startY = 0;
			
			// All three are checked before any parsing, so a missing tag gives this message rather
			// than a failure from a null node.
			if (child.getChildByName("end-x") == null ||
				child.getChildByName("end-y") == null ||
				child.getChildByName("duration") == null) {
				throw new DataFormatException("GUIResourceBuilder (Line " + child.getDepth() + "): Animation script is missing endX/endY/duration.");
			}
			
			// Integer.parseInt does not accept decimals, so "10.5" fails here and is logged by
			// loadResource.
			endX = Integer.parseInt(child.getChildByName("end-x").getValue().trim());
			endY = Integer.parseInt(child.getChildByName("end-y").getValue().trim());
			duration = Long.parseLong(child.getChildByName("duration").getValue().trim());
			if (child.getChildByName("easing") != null) {
				easing = parseEasing(child.getChildByName("easing").getValue().trim());
			}
			
			// Determine if a start point has been specified.
			if (child.getChildByName("start-x") != null && 
				child.getChildByName("start-y") != null) {
				// Both start-x and start-y must be present. If only one is given, it is ignored
				// and the constructor without a start point is used.
				hasStartPoint = true; 
				startX = Integer.parseInt(child.getChildByName("start-x").getValue().trim());
				startY = Integer.parseInt(child.getChildByName("start-y").getValue().trim());
			}
			
			// Create the tween with or without an explicit start point.
			if (hasStartPoint) {
				if (easing == null) {
					callback = new PositionTween(startX, startY, endX, endY, duration);
				} else {
					callback = new PositionTween(startX, startY, endX, endY, duration, easing);
				}
			} else {
				if (easing == null) {
					callback = new PositionTween(endX, endY, duration);
				} else {
					callback = new PositionTween(endX, endY, duration, easing);
				}
			}
			
		} else if (type.equals("position-relative")) {
			// Unlike "position", these values are passed to MoveByAnimation as an x/y pair with no
			// start point.
			int x = 0;
			int y = 0;
			long duration = 0;
			Easing easing = null;
			
			if (child.getChildByName("x") == null ||
				child.getChildByName("y") == null ||
				child.getChildByName("duration") == null) {
				throw new DataFormatException("GUIResourceBuilder (Line " + child.getDepth() + "): Animation script is missing x/y/duration.");
			}
			
			// x and y are parsed as ints, the same as the position tween's coordinates.
			x = Integer.parseInt(child.getChildByName("x").getValue().trim());
			y = Integer.parseInt(child.getChildByName("y").getValue().trim());
			duration = Long.parseLong(child.getChildByName("duration").getValue().trim());
			if (child.getChildByName("easing") != null) {
				easing = parseEasing(child.getChildByName("easing").getValue().trim());
			}
			
			if (easing == null) {
				callback = new MoveByAnimation(x, y, duration);
			} else {
				callback = new MoveByAnimation(x, y, duration, easing);
			}
			
		} else if (type.equals("opacity")) {
			// Opacity values are parsed as floats. Only end and duration are required, and start
			// is optional.
			float startAlpha = 0f;
			float endAlpha = 0f;
			long duration = 0;
			Easing easing = null;
			boolean hasStartAlpha = false;
			
			if (child.getChildByName("end") == null ||
				child.getChildByName("duration") == null) {
				throw new DataFormatException("GUIResourceBuilder (Line " + child.getDepth() + "): Animation script is missing end/duration.");
			}
			
			endAlpha = Float.parseFloat(child.getChildByName("end").getValue().trim());
			duration = Long.parseLong(child.getChildByName("duration").getValue().trim());
			if (child.getChildByName("easing") != null) {
				easing = parseEasing(child.getChildByName("easing").getValue().trim());
			}
			
			// A start value picks the three-argument AlphaTransition. Without one, the
			// two-argument form gets only the end value.
			if (child.getChildByName("start") != null) {
				hasStartAlpha = true;
				startAlpha = Float.parseFloat(child.getChildByName("start").getValue().trim());
			}
			
			if (hasStartAlpha) {
				if (easing == null) {
					callback = new AlphaTransition(startAlpha, endAlpha, duration);
				} else {
					callback = new AlphaTransition(startAlpha, endAlpha, duration, easing);
				}
			} else {
				if (easing == null) {
					callback = new AlphaTransition(endAlpha, duration);
				} else {
					callback = new AlphaTransition(endAlpha, duration, easing);
				}
			}
			
		} else if (type.equals("crop")) {
			// Unlike opacity and scale, a crop script requires both start and end rectangles.
			BRectangle startRect = null;
			BRectangle endRect = null;
			long duration = 0;
			Easing easing = null;
			
			if (child.getChildByName("end") == null ||
				child.getChildByName("start") == null ||
				child.getChildByName("duration") == null) {
				throw new DataFormatException("GUIResourceBuilder (Line " + child.getDepth() + "): Animation script is missing start/end/duration.");
			}
			
			// This needs at least four integers, and any extra values are ignored. StringTokenizer
			// skips empty tokens, so "0,,10,20" yields only three values. Integer.parseInt does not
			// trim, so "0, 0, 10, 10" fails. Item crops use parseCrop instead, which accepts
			// decimals and spaces.
			int[] region = parseIntList(child.getChildByName("start").getValue().trim(), ",");
			// With fewer than four values in the list, region[3] is out of bounds. That exception
			// is caught and logged by loadResource.
			startRect = new BRectangle(region[0], region[1], region[2], region[3]);
			
			region = parseIntList(child.getChildByName("end").getValue().trim(), ",");
			endRect = new BRectangle(region[0], region[1], region[2], region[3]);
			
			duration = Long.parseLong(child.getChildByName("duration").getValue().trim());
			
			if (child.getChildByName("easing") != null) {
				easing = parseEasing(child.getChildByName("easing").getValue().trim());
			}
			
			if (easing == null) {
				callback = new PathAnimation(startRect, endRect, duration);
			} else {
				callback = new PathAnimation(startRect, endRect, duration, easing);
			}
			
		} else if (type.equals("frame")) {
			// mspf is required. A step and a map are mutually exclusive.
			long frameRate = 0;
			int step = 0;
			int[] map = null;
			boolean looping = false;
			
			if (child.getChildByName("mspf") == null) {
				throw new DataFormatException("GUIResourceBuilder (Line " + child.getDepth() + "): Animation script is missing frame rate.");
			}
			frameRate = Long.parseLong(child.getChildByName("mspf").getValue().trim());
			
			// Both are checked first, so a script with step and map is rejected before either is
			// parsed.
			if (child.getChildByName("step") != null && child.getChildByName("map") != null) {
				throw new DataFormatException("GUIResourceBuilder (Line " + child.getDepth() + "): Frame animation script cannot have both a map and a step value.");
			}
			
			if (child.getChildByName("step") != null) {
				step = Integer.parseInt(child.getChildByName("step").getValue().trim());
				// With a step, duration wins over loop when both are present, because duration is
				// tested first.
				if (child.getChildByName("duration") != null) {
					long duration = Long.parseLong(child.getChildByName("duration").getValue().trim());
					// The boxed Long and Integer pick different FrameAnimation overloads. A
					// duration and an iteration count are therefore told apart by type, not by
					// position.
					callback = new FrameAnimation(step, frameRate, new Long(duration));
				} else if (child.getChildByName("loop") != null) {
					// Only the exact, case-sensitive text "true" turns looping on. "True" or "yes"
					// gives false.
					looping = child.getChildByName("loop").getValue().trim().equals("true");
					callback = new FrameAnimation(step, frameRate, looping);
				} else {
					throw new DataFormatException("GUIResourceBuilder (Line " + child.getDepth() + "): Frame animation script with step can only have loop or duration.");
				}
			} else {
				// Uses the same no-trim parsing as crop scripts, so "0,1,2" works but "0, 1, 2"
				// fails.
				map = parseIntList(child.getChildByName("map").getValue().trim(), ",");
				// With a map, the precedence is duration, then iteration, then loop.
				if (child.getChildByName("duration") != null) {
					long duration = Long.parseLong(child.getChildByName("duration").getValue().trim());
					callback = new FrameAnimation(map, frameRate, new Long(duration));
				} else if (child.getChildByName("iteration") != null) {
					int iterations = Integer.parseInt(child.getChildByName("iteration").getValue().trim());
					callback = new FrameAnimation(map, frameRate, new Integer(iterations));
				} else if (child.getChildByName("loop") != null) {
					looping = child.getChildByName("loop").getValue().trim().equals("true");
					callback = new FrameAnimation(map, frameRate, looping);
				} else {
					throw new DataFormatException("GUIResourceBuilder (Line " + child.getDepth() + "): Frame animation script with map can only have loop, duration, or iteration.");
				}
			}

		} else if (type.equals("scale")) {
			// Built the same way as opacity. An optional type child then restricts the scale to
			// one axis.
			float startScale = 0f;
			float endScale = 0f;
			long duration = 0;
			Easing easing = null;
			boolean hasStartScale = false;
			ScaleScript scale = null;
			
			if (child.getChildByName("end") == null ||
				child.getChildByName("duration") == null) {
				throw new DataFormatException("GUIResourceBuilder (Line " + child.getDepth() + "): Animation script is missing end/duration.");
			}
			
			endScale = Float.parseFloat(child.getChildByName("end").getValue().trim());
			duration = Long.parseLong(child.getChildByName("duration").getValue().trim());
			if (child.getChildByName("easing") != null) {
				easing = parseEasing(child.getChildByName("easing").getValue().trim());
			}
			
			// A start value picks the three-argument ScaleScript. Without one, only the end value
			// is passed.
			if (child.getChildByName("start") != null) {
				hasStartScale = true;
				startScale = Float.parseFloat(child.getChildByName("start").getValue().trim());
			}
			
			if (hasStartScale) {
				if (easing == null) {
					scale = new ScaleScript(startScale, endScale, duration);
				} else {
					scale = new ScaleScript(startScale, endScale, duration, easing);
				}
			} else {
				if (easing == null) {
					scale = new ScaleScript(endScale, duration);
				} else {
					scale = new ScaleScript(endScale, duration, easing);
				}
			}
			
			// Lowercased first, so "X" and "Y" are accepted. Without a type child, setAxis is
			// never called and the ScaleScript keeps its own default.
			if (child.getChildByName("type") != null) {
				String scaleCode = child.getChildByName("type").getValue().trim().toLowerCase();
				if (!(scaleCode.equals("x") || scaleCode.equals("y"))) {
					throw new DataFormatException("GUIResourceBuilder (Line " + child.getDepth() + "): Scale type must be 'x' or 'y'");
				}
				// Axis codes: 1 scales along x, 2 along y.
				if (scaleCode.equals("x")) {
					scale.setAxis(1);
				} else {
					scale.setAxis(2);
				}
			}

			callback = scale;
			
		} else if (type.equals("loop")) {
			// Passes the loop node itself, whose loop-child children hold the scripts to sequence.
			callback = buildLoopScript(child);
			
		} else {
			throw new DataFormatException("GUIResourceBuilder:(Line " + child.getDepth() + "):" + "Invalid script tag specified.");
		}
		
		return callback;
	}
	
	/**
	 * Each loop-child adds one segment to a TimedSequence, in document order. Segment scripts go
	 * back through buildAnimationScript, so a segment can itself be another loop. For example, two
	 * loop-children with durations 500 and 300 add their scripts as segments of 500 and then 300.
	 */
	private ValueCallback buildLoopScript(XmlNode node) throws DataFormatException {
		ValueCallback callback = null;
		
		// Only the first loop-child is checked here. Later ones are assumed to hold script and
		// duration nodes.
		if (node.getChildByName("loop-child") == null) {
			throw new DataFormatException("GUIResourceBuilder (Line " + node.getDepth() + "): Animation loop script is missing scripts to add");
		}
		
		TimedSequence timerSequence = new TimedSequence();
		
		XmlNode[] loopChildren = node.getChildrenByName("loop-child");
		XmlNode loopChild = null;
		ValueCallback c = null;
		int duration = 0;
		for (int i = 0; i < loopChildren.length; i++) {
			loopChild = loopChildren[i];
			// The loop-child's script node is passed, and its first child again decides the script
			// type.
			c = buildAnimationScript(loopChild.getChildByName("script"));
			// This duration is parsed as an int, while the durations inside scripts are parsed as
			// longs.
			duration = Integer.parseInt(loopChild.getChildByName("duration").getValue().trim());
			timerSequence.addSegment(c, duration);
		}
		
		callback = timerSequence;
		
		return callback;

	}
	
	/**
	 * Counts the tokens first to size the array exactly. An empty string gives an empty array.
	 * Tokens are not trimmed, so a value with spaces throws NumberFormatException.
	 */
	private static int[] parseIntList(String rhs, String delimiter) {
		StringTokenizer tokens = new StringTokenizer(rhs, delimiter);
		int[] list = new int[tokens.countTokens()];
		int index = 0;
		while (tokens.hasMoreTokens()) {
			list[index] = Integer.parseInt(tokens.nextToken());
			index++;
		}
		return list;
	}
	
	/**
	 * Matches the exact, case-sensitive names below to shared Transitions constants. Any other
	 * name, including a different letter case, throws.
	 */
	private static Easing parseEasing(String easingName) throws DataFormatException {
		Easing easing = null;
		
		if (easingName.equals("quad-in")) {
			easing = Transitions.quadIn;
		} else if (easingName.equals("quad-out")) {
			easing = Transitions.quadOut;
		} else if (easingName.equals("quad-inout")) {
			easing = Transitions.quadInOut;
		} else if (easingName.equals("bounce-out")) {
			easing = Transitions.bounceOut;
		} else if (easingName.equals("circular-in")) {
			easing = Transitions.circularIn;
		} else if (easingName.equals("circular-out")) {
			easing = Transitions.circularOut;
		} else if (easingName.equals("circular-inout")) {
			easing = Transitions.circularInOut;
		} else if (easingName.equals("cubic-in")) {
			easing = Transitions.cubicIn;
		} else if (easingName.equals("cubic-out")) {
			easing = Transitions.cubicOut;
		} else if (easingName.equals("cubic-inout")) {
			easing = Transitions.cubicInOut;
		} else if (easingName.equals("elastic-out")) {
			easing = Transitions.elasticOut;
		} else if (easingName.equals("overshoot-in")) {
			easing = Transitions.overshootIn;
		} else if (easingName.equals("overshoot-out")) {
			easing = Transitions.overshootOut;
		} else if (easingName.equals("overshoot-inout")) {
			easing = Transitions.overshootInOut;
		} else {
			throw (new DataFormatException( "GUIResourceBuilder: " + easingName + " is not a valid easing scheme."));
		}
		
		return easing;
	}
	
	/**
	 * Reads the optional layout properties with these defaults: position 0,0, scale 1,1, alignment
	 * 0,0, opacity 1, visible, no crop. It then requires exactly one displayable child. All values
	 * are pushed onto the new element, and refresh is called last.
	 */
	private PlacedElement buildItem(XmlNode node, ChildContainer group) throws DataFormatException {
		PlacedElement item = null;
		Displayable displayable = null;

		double posX = 0;
		double posY = 0;
		float alpha = 1f;
		boolean visible = true;
		double scaleW = 1;
		double scaleH = 1;
		BRectangle crop = null;
		float alignmentX = 0;
		float alignmentY = 0;

		if (node.getChildByName("position-x") != null) {
			posX = Double.parseDouble(node.getChildByName("position-x").getValue().trim());
		}
		if (node.getChildByName("position-y") != null) {
			posY = Double.parseDouble(node.getChildByName("position-y").getValue().trim());
		}
		if (node.getChildByName("scale-w") != null) {
			scaleW = Double.parseDouble(node.getChildByName("scale-w").getValue().trim());
		}
		if (node.getChildByName("scale-h") != null) {
			scaleH = Double.parseDouble(node.getChildByName("scale-h").getValue().trim());
		}
		if (node.getChildByName("alignment-x") != null) {
			alignmentX = Float.parseFloat(node.getChildByName("alignment-x").getValue().trim());
		}
		if (node.getChildByName("alignment-y") != null) {
			alignmentY = Float.parseFloat(node.getChildByName("alignment-y").getValue().trim());
		}
		if (node.getChildByName("visible") != null) {
			// Only the exact text "true" keeps the item visible. Any other value, such as "yes",
			// hides it.
			visible = node.getChildByName("visible").getValue().trim().equals("true");
		}
		if (node.getChildByName("opacity") != null) {
			alpha = Float.parseFloat(node.getChildByName("opacity").getValue().trim());
		}
		if (node.getChildByName("crop") != null) {
			crop = parseCrop(node.getChildByName("crop").getValue().trim());
		}

		XmlNode[] displayableNodeList = node.getChildrenByName("displayable");
		// Zero and more than one displayable are both rejected, so an item always wraps exactly
		// one.
		if (displayableNodeList.length == 0) {
			throw new DataFormatException("GUIResourceBuilder (Line " + node.getDepth() + "): item must have a displayable.");
		} else if (displayableNodeList.length > 1) {
			throw new DataFormatException("GUIResourceBuilder (Line " + node.getDepth() + "): item can only have 1 displayable.");
		}
		// The item's id is made before its displayable is built. When both ids are generated, the
		// item therefore draws its number from Resource.nextId first.
		String id = buildId(node);
		displayable = buildDisplayable(displayableNodeList[0]);
		
		// A null group means a top-level item. Items inside a group get the group as container.
		if (group == null) {
			item = new PlacedElement(id, displayable);
		} else {
			item = new PlacedElement(id, displayable, group);
		}
		item.setPosition(posX, posY);
		item.setScale(scaleW, scaleH);
		item.setOffset(alignmentX, alignmentY);
		item.setVisible(visible);
		item.setAlpha(alpha);
		// A null crop is passed through when no crop child exists.
		item.setBorder(crop);
		
		// Runs after every setter, so it sees the final position, scale, offset, visibility,
		// opacity and crop together.
		item.refresh();
		
		return item;
	}

	/**
	 * The group's own properties are set before its children are built, and each child gets this
	 * group as its container. refresh runs only after the whole subtree exists. Nested groups
	 * recurse through this same method.
	 */
	private ShapeGroup buildGroup(XmlNode node, ChildContainer group) throws DataFormatException {
		ShapeGroup child = null;

		double posX = 0;
		double posY = 0;
		float alpha = 1f;
		boolean visible = true;
		double scaleW = 1;
		double scaleH = 1;
		BRectangle crop = null;

		if (node.getChildByName("position-x") != null) {
			posX = Double.parseDouble(node.getChildByName("position-x").getValue().trim());
		}
		if (node.getChildByName("position-y") != null) {
			posY = Double.parseDouble(node.getChildByName("position-y").getValue().trim());
		}
		if (node.getChildByName("scale-w") != null) {
			scaleW = Double.parseDouble(node.getChildByName("scale-w").getValue().trim());
		}
		if (node.getChildByName("scale-h") != null) {
			scaleH = Double.parseDouble(node.getChildByName("scale-h").getValue().trim());
		}
		if (node.getChildByName("visible") != null) {
			visible = node.getChildByName("visible").getValue().trim().equals("true");
		}
		if (node.getChildByName("opacity") != null) {
			alpha = Float.parseFloat(node.getChildByName("opacity").getValue().trim());
		}
		if (node.getChildByName("crop") != null) {
			crop = parseCrop(node.getChildByName("crop").getValue().trim());
		}
		
		// Made before any child is built. A generated group id is therefore drawn before the ids
		// of its children.
		String id = buildId(node);
		if (group == null) {
			child = new ShapeGroup(id);
		} else {
			child = new ShapeGroup(id, group);
		}

		child.setPosition(posX, posY);
		child.setScale(scaleW, scaleH);
		child.setVisible(visible);
		child.setAlpha(alpha);
		child.setBorder(crop);
		
		XmlNode[] children = node.getChildren();
		XmlNode next = null;
		String name = "";
		for (int i = 0; i < children.length; i++) {
			next = children[i];
			name = next.getName();
			if (name.equals("item")) {
				this.buildItem(next, child);
			} else if (name.equals("group")) {
				this.buildGroup(next, child);
			} else {
				// Non-item, non-group tags were already read as properties above, so here they are
				// only checked against supportedProperties. alignment-x and alignment-y are not in
				// that list, so a group with them throws, although items accept them.
				boolean validProperty = false;
				for (int j = 0; j < supportedProperties.length; j++) {
					if (supportedProperties[j].equals(name)) {
						validProperty = true; 
						break;
					}
				}
				
				if (!validProperty) {
					throw new DataFormatException("GUIResourceBuilder (Line " + next.getDepth() + "):" + name + " is not a valid child of " + node.getName());
				}
			}
		}
		child.refresh();
		
		return child;
	}

	private Displayable buildMultiState(XmlNode node) throws DataFormatException {
		// node is the displayable node. The id below comes from it, not from the inner multi-state
		// tag.
		XmlNode mNode = (node.getChildrenByName("multi-state"))[0];
		
		XmlNode[] displayableNodes = mNode.getChildrenByName("displayable");
		if (displayableNodes.length == 0) {
			throw new DataFormatException("GUIResourceBuilder (Line " + mNode.getDepth() + "): Multi-state element must contain at least one displayable.");
		}
		
		ArrayList children = new ArrayList();
		
		// The child displayables are built before the container's id. Their generated ids
		// therefore come first in Resource.nextId order.
		for (int i = 0; i < displayableNodes.length; i++) {
			Displayable drawable = buildDisplayable(displayableNodes[i]);
			children.add(drawable);
		}
		
		String id = buildId(node);
		MultiStateDisplayable multiState = new MultiStateDisplayable(id, children);
	
		return multiState;
	}
	
	/**
	 * -1 marks a property that was not given, so an explicit width or height of -1 is also
	 * rejected. The error reports the displayable node's depth, not the rectangle's.
	 */
	private Displayable buildRectangle(XmlNode node) throws DataFormatException {
		XmlNode rNode = (node.getChildrenByName("rectangle"))[0];
		
		int width = -1;
		int height = -1;
		Color color = null;
		
		if (rNode.getChildByName("width") != null) {
			width = Integer.parseInt(rNode.getChildByName("width").getValue().trim());
		}
		if (rNode.getChildByName("height") != null) {
			height = Integer.parseInt(rNode.getChildByName("height").getValue().trim());
		}
		if (rNode.getChildByName("color") != null) {
			String colorString = rNode.getChildByName("color").getValue().trim();
			color = parseColor(colorString);
		}
		
		// All missing properties are checked together after parsing, so one message covers any
		// combination of them.
		if (width == -1 || height == -1 || color == null) {
			throw new DataFormatException("GUIResourceBuilder (Line " + node.getDepth() + "): Rectangle displayable must have width, height, and color property.");
		}
		
		String id = buildId(node);
		Displayable displayable = new ColorRect(id, width, height, color);
		
		return displayable;
	}
	
	/**
	 * Same shape as buildRectangle, plus a required stroke that also uses -1 to mean missing.
	 */
	private Displayable buildRectangleBorder(XmlNode node) throws DataFormatException {
		XmlNode rNode = (node.getChildrenByName("rectangle-border"))[0];
		
		int width = -1;
		int height = -1;
		Color color = null;
		int stroke = -1;
		
		if (rNode.getChildByName("width") != null) {
			width = Integer.parseInt(rNode.getChildByName("width").getValue().trim());
		}
		if (rNode.getChildByName("height") != null) {
			height = Integer.parseInt(rNode.getChildByName("height").getValue().trim());
		}
		if (rNode.getChildByName("color") != null) {
			String colorString = rNode.getChildByName("color").getValue().trim();
			color = parseColor(colorString);
		}
		
		if (rNode.getChildByName("stroke") != null) {
			stroke = Integer.parseInt(rNode.getChildByName("stroke").getValue().trim());
		}
		
		if (width == -1 || height == -1 || color == null || stroke == -1) {
			throw new DataFormatException("GUIResourceBuilder (Line " + node.getDepth() + "): Rectangle displayable must have width, height, stroke, and color property.");
		}
		
		String id = buildId(node);
		Displayable displayable = new BorderedRectangle(id, width, height, color, stroke);
		
		return displayable;
	}
	
	/**
	 * Built exactly like a multi-state element, except that the children go into a
	 * CompositeSprite.
	 */
	private Displayable buildCompound(XmlNode node) throws DataFormatException {
		XmlNode cNode = (node.getChildrenByName("compound"))[0];
		
		XmlNode[] displayableNodes = cNode.getChildrenByName("displayable");
		if (displayableNodes.length == 0) {
			throw new DataFormatException("GUIResourceBuilder (Line " + cNode.getDepth() + "): Compound element must contain at least one displayable.");
		}
		
		ArrayList children = new ArrayList();
		
		for (int i = 0; i < displayableNodes.length; i++) {
			Displayable drawable = buildDisplayable(displayableNodes[i]);
			children.add(drawable);
		}
		
		String id = buildId(node);
		CompositeSprite compound = new CompositeSprite(id, children);
	
		return compound;
	}
	
	/**
	 * Tests each form in a fixed order, and the first form with exactly one matching child wins. A
	 * node with two src children therefore falls through to the later checks. Every branch then
	 * goes through the shared property block at the end, so position, scale, opacity and crop
	 * apply to whichever displayable was produced.
	 */
	private Displayable buildDisplayable(XmlNode node) throws DataFormatException {
		Displayable displayable = null;

		// A src node takes its displayable and id from the lookup, so an id attribute here is an
		// error.
		if (node.getChildrenByName("src").length == 1) {
			if (node.getAttribute("id") != null) {
				throw new DataFormatException("Cannot assign an id to a <src> displayable because the id is already set by the src reference.");
			}
			
			String src = (node.getChildrenByName("src"))[0].getValue().trim();
			displayable = DisplayableNode.getDisplayable(src);

		} else if (node.getChildrenByName("multi-state").length == 1) {
			displayable = (buildMultiState(node));
			
		} else if (node.getChildrenByName("ref").length == 1) {
			// The referenced displayable is wrapped in a new CompositeSprite with its own id. The
			// wrapper can then be positioned separately from the referenced object.
			String refId = (node.getChildrenByName("ref"))[0].getValue().trim();
			Displayable child = DisplayableNode.getDisplayable(refId);
			double posX = 0;
			double posY = 0;
			
			if (node.getChildByName("position-x") != null) {
				posX = Double.parseDouble(node.getChildByName("position-x").getValue().trim());
			}
			if (node.getChildByName("position-y") != null) {
				posY = Double.parseDouble(node.getChildByName("position-y").getValue().trim());
			}
			String id = buildId(node);
			ArrayList list = new ArrayList();
			list.add(child);
			CompositeSprite pContainer = new CompositeSprite(id, list);
			displayable = pContainer;
			// Sets both axes on the wrapper. The shared block below then sets the same values
			// again through the single-axis setters.
			pContainer.setPosition(posX, posY);
			
		} else if (node.getChildrenByName("rectangle").length == 1) {
			displayable = buildRectangle(node);
	
		} else if (node.getChildrenByName("rectangle-border").length == 1) {
			displayable = buildRectangleBorder(node);

		} else if (node.getChildrenByName("compound").length == 1) {
			displayable = buildCompound(node);

		} else if (node.getChildrenByName("simple-text").length == 1) {
			String font = "";
			XmlNode simpleTextNode = (node.getChildrenByName("simple-text"))[0];
			
			// A font is the only required property of simple text. The text child is optional.
			if (simpleTextNode.getChildByName("font") == null) {
				throw new DataFormatException("GUIResourceBuilder (Line " + simpleTextNode.getDepth() + "): SimpleText element must define a font");
			}
			
			font = simpleTextNode.getChildByName("font").getValue().trim();
			String id = buildId(node);
			TextLabel text = new TextLabel(id, font);
			
			if (simpleTextNode.getChildByName("text") != null) {
				text.setText(simpleTextNode.getChildByName("text").getValue().trim());
			}
			
			displayable = text;
			
		} else if (node.getChildrenByName("rich-text").length == 1) {
			String font = "";
			XmlNode richTextNode = (node.getChildrenByName("rich-text"))[0];
			
			if (richTextNode.getChildByName("font") == null) {
				throw new DataFormatException("GUIResourceBuilder (Line " + richTextNode.getDepth() + "): SimpleText element must define a font");
			}
			
			font = richTextNode.getChildByName("font").getValue().trim();

			// Translation mode: 0 for "always", 1 by default, 2 for "never".
			int textMode = 1;
			// Any value other than "always" or "never" keeps the default of 1, with no error.
			if (richTextNode.getChildByName("translation") != null) {
				String transModeString = richTextNode.getChildByName("translation").getValue().trim();
				if (transModeString.equals("always")) {
					textMode = 0;
				} else if (transModeString.equals("never")) {
					textMode = 2;
				}
			}
			String id = buildId(node);
			HtmlTextView text = new HtmlTextView(id, font, textMode);
			
			if (richTextNode.getChildByName("text") != null) {
				text.applyText(richTextNode.getChildByName("text").getValue().trim());
			}
			
			if (richTextNode.getChildByName("alignment") != null) {
				String align = richTextNode.getChildByName("alignment").getValue().trim();
				// Alignment codes go from 0 to 3 in the order left, center, right, justified. Any
				// other value throws.
				if (align.equals("left")) {
					text.setAlignment(0);
				} else if (align.equals("center")) {
					text.setAlignment(1);
				} else if (align.equals("right")) {
					text.setAlignment(2);
				} else if (align.equals("justified")) {
					text.setAlignment(3);
				} else {
					throw new DataFormatException("GUIResourceBuilder (Line " + richTextNode.getDepth() + "): RichText: " + align + " is not a valid alignment value.");
				}
			}

			if (richTextNode.getChildByName("advance") != null) {
				int advance = Integer.parseInt(richTextNode.getChildByName("advance").getValue().trim());
				text.setLineSpacing(advance);
			}

			if (richTextNode.getChildByName("indent") != null) {
				int indent = Integer.parseInt(richTextNode.getChildByName("indent").getValue().trim());
				text.setIndent(indent);
			}
			
			if (richTextNode.getChildByName("max-width") != null) {
				int maxWidth = Integer.parseInt(richTextNode.getChildByName("max-width").getValue().trim());
				text.setWidth(maxWidth);
			}

			// Runs after text, alignment, spacing, indent and width are applied. With "auto",
			// getBounds therefore measures the final layout; moving this earlier would size the
			// buffer from incomplete text.
			if (richTextNode.getChildByName("buffered") != null) {
				if (richTextNode.getChildByName("buffered").getValue().trim().equals("auto")) {
					BRectangle size = text.getBounds();
					text.renderOffscreen((int)size.width, (int)size.height);
				} else if (richTextNode.getChildByName("buffered").getChildByName("width") != null
					&& richTextNode.getChildByName("buffered").getChildByName("height") != null) {
					int bWidth = Integer.parseInt(richTextNode.getChildByName("buffered").getChildByName("width").getValue().trim());
					int bHeight = Integer.parseInt(richTextNode.getChildByName("buffered").getChildByName("height").getValue().trim());
					text.renderOffscreen(bWidth, bHeight);
				}
			}
			
			displayable = text;			

		} else {
			throw new DataFormatException("GUIResourceBuilder (Line " + node.getDepth() + "): Invalid structure specified for displayable.");
		}

		// Applied after the type-specific build, so these values override anything that build set,
		// such as the ref wrapper's position.
		if (node.getChildByName("position-x") != null) {
			displayable.setPositionX(Double.parseDouble(node.getChildByName("position-x").getValue().trim()));
		}
		if (node.getChildByName("position-y") != null) {
			displayable.setPositionY(Double.parseDouble(node.getChildByName("position-y").getValue().trim()));
		}
		if (node.getChildByName("scale-w") != null) {
			displayable.setScaleX(Double.parseDouble(node.getChildByName("scale-w").getValue().trim()));
		}
		if (node.getChildByName("scale-h") != null) {
			displayable.setScaleY(Double.parseDouble(node.getChildByName("scale-h").getValue().trim()));
		}
		if (node.getChildByName("opacity") != null) {
			displayable.setAlpha(Float.parseFloat(node.getChildByName("opacity").getValue().trim()));
		}
		if (node.getChildByName("crop") != null) {
			displayable.setCrop(parseCrop(node.getChildByName("crop").getValue().trim()));
		}

		
		return displayable;
	}
	
	/**
	 * Uses the id attribute if present and otherwise a generated id. Both get the current prefix.
	 * For example, with prefix "hud.", id "score" becomes "hud.score", and a generated id also
	 * starts with "hud.".
	 */
	private static String buildId(XmlNode node) {
		String id = node.getAttribute("id");
		if (id == null) {
			id = Resource.nextId();
		}
		return GuiResourceBuilder.prefix + id;
	}
	
	/**
	 * splitTokens drops empty tokens, so "0,,0,100,50" still counts as four values. Exactly four
	 * are required, where crop scripts only need at least four.
	 */
	private BRectangle parseCrop(String cropString) throws DataFormatException {
		BRectangle crop = null;

		ArrayList list = splitTokens(cropString, ",");
		if (list.size() != 4) {
			throw new DataFormatException("GUIResourceBuilder: Crop must contain 4 comma-separated values.");
		}
		crop = new BRectangle(
			Double.parseDouble((String)list.get(0)),
			Double.parseDouble((String)list.get(1)),
			Double.parseDouble((String)list.get(2)),
			Double.parseDouble((String)list.get(3))
		);

		return crop;
	}
	
	/**
	 * A color needs exactly three integers, each from 0 to 255. Integer.parseInt does not trim, so
	 * "255, 0, 0" fails to parse while "255,0,0" works.
	 */
	private Color parseColor(String colorString) throws DataFormatException {
		Color color = null;
		
		// The count is checked before any value is parsed, so "255,0" fails on size, not on a
		// number.
		ArrayList list = splitTokens(colorString, ",");
		if (list.size() != 3) {
			throw new DataFormatException("GUIResourceBuilder: Color must contain 3 comma-separated values.");
		}
		Iterator iter = list.iterator();
		int[] rgb = new int[3];
		int index = 0;
		int value = 0;
		String text = "";
		while (iter.hasNext()) {
			text = (String)iter.next();
			value = Integer.parseInt(text);
			// Each component is checked on its own. For example, "255,0,256" is rejected on its
			// third value.
			if (value < 0 || value > 255) {
				throw new DataFormatException("GUIResourceBuilder: Color value must be between 0 and 255.");
			}
			rgb[index] = value;
			index++;
		}
		// rgb is fully filled here, because exactly three values were required above.
		color = new Color(rgb[0], rgb[1], rgb[2]);

		return color;
	}
	
	/**
	 * The delimiter string is a set of characters, and any one of them splits. Empty tokens
	 * between adjacent delimiters are dropped, and tokens are not trimmed.
	 */
	private static ArrayList splitTokens(String expression, String delimeter) {
		StringTokenizer tokenizer = new StringTokenizer(expression, delimeter);
		ArrayList list = new ArrayList();
		while (tokenizer.hasMoreTokens()) {
			list.add(tokenizer.nextToken());
		}
		return list;
	}

}
