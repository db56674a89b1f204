package esign;

/**
 * One RIB Polygon read by RibReader, pointing at the texture entry it is painted with.
 */
final class DataHolder {
	FileEntry data;
}
