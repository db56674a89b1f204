package esign;

public final class DefaultPart extends BaseEditor {

	/* package */DefaultPart() {
	}
}
