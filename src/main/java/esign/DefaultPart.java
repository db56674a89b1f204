package esign;

public final class DefaultPart extends SurfaceListener {

	/* package */DefaultPart() {
	}
}
