/*
 * Command whose execute and undo both invert the target curve's last segment, with the index
 * recomputed from the segment count at each call.
 */
package esign;

public final class LastItemRemoveCommand extends EditCommand {
	public final void setTarget(CurveEditor target) { this.target = target; }
	
	public final void execute() {
		target.invertSegment(this.target.getCurve().segmentCount() - 1);
	}
	
	public final void undo() {
		target.invertSegment(this.target.getCurve().segmentCount() - 1);
	}
	
	private CurveEditor target;
}
