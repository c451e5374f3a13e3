/**
 * Checked exception whose toString reports that the animation loop hasn't started.
 */
public final class LoopNotStartedException extends Exception {
	protected LoopNotStartedException(){}

	public final String toString(){
		return "StateMachineNotStartedException: The AnimationLoop has not started yet.";
	}
}
