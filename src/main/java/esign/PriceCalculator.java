/*
 * Builds and merges priced quote lines for catalog items, rounding amounts to the item's selling
 * unit and resolving unit prices from item properties. Each create method fills the descriptive
 * fields, sets the amount through setLinePrice, which rounds via roundToUnit and stores the line
 * total, then resolves the unit price and stores getTotal() as the line total again. The sort
 * order doubles as the rounding mode read by roundToUnit, so it is set before any amount. Shared
 * state is the material price mode, which picks the price property, and the percent adjustment
 * applied to base prices.
 */
package esign;

import com.belretra.parquet.pattern.BasicItem;
import com.belretra.util.MessageResources;

import java.math.BigDecimal;

public class PriceCalculator {

	// 0: privateP, 1: commerceP, 2: goodsP
	private int materialPriceMode = 0;
	/**
	 * Percent surcharge used by computeBasePrice; for example 10 turns a base price of 20.00 into
	 * 20.00 + 200.00 / 100 = 22.00.
	 */
	private BigDecimal adjustment = BigDecimal.ZERO;
	protected final static BigDecimal ONE_HUNDRED = new BigDecimal(100);
	/**
	 * Scale factor for running-length rounding in roundToUnit; ONE_MILLION plays the same role for
	 * area units.
	 */
	private static BigDecimal ONE_THOUSAND = new BigDecimal(1000);
	protected final static BigDecimal ONE_MILLION = new BigDecimal(1000000);

	/**
	 * Price module container filled with design surcharges and pattern designs during
	 * construction; protected so subclasses can reach it.
	 */
	protected PriceModuleManager document;

	/**
	 * Source for findItem lookups by item key.
	 */
	private CatalogManager catalog;

	public PriceCalculator(final CatalogManager catalog, final MessageResources messageResources) {
		this.catalog = catalog;

		document = new PriceModuleManager();

		new PriceSetup();
		// Both loaders fill the same document, surcharges first and then designs.
		new DesignSurchargeBuilder().populate(document, messageResources);
		new PatternCatalogLoader().populateDesigns(document, messageResources);
	}

	public final int getMaterialPriceMode() {
		return materialPriceMode;
	}

	public final void setMaterialPriceMode(final int materialPrice) {
		// Only modes 0, 1 and 2 are accepted; resolvePrice maps them to the properties privateP,
		// commerceP and goodsP.
		if ((materialPrice != 0) && (materialPrice != 1) && (materialPrice != 2)) {
			throw new IllegalArgumentException("unknown materialPrice setting");
		}
		materialPriceMode = materialPrice;
	}

	public final BigDecimal getAdjustment() {
		return adjustment;
	}

	public final void setAdjustment(final BigDecimal adjustment) {
		this.adjustment = adjustment;
	}

	public final PricedLine createPricedLine(final PriceItem enabledObject, final BigDecimal upperEnabledBound, final BigDecimal defaultEnabledBound) {
		final PricedLine lineItem = new PricedLine();

		lineItem.setName(getDisplayName(enabledObject));
		lineItem.setItemKey(enabledObject.getDefinition().toString());
		lineItem.setUnit((String) enabledObject.getProperty("unit"));
		lineItem.setOptional(true);
		// For qm items the bounds are scaled by the item's area. Example: bounds 50 and 80 on a
		// 500 by 400 item (area 200000) give min 50 × 200000 / 1000000 = 10.00 and max 16.00.
		if ("qm".equals(getUnit(enabledObject))) {
			lineItem.setKind(2);
			lineItem.setMin(upperEnabledBound.multiply(getArea(enabledObject)).divide(ONE_MILLION, 2, BigDecimal.ROUND_HALF_UP));
			lineItem.setMax(defaultEnabledBound.multiply(getArea(enabledObject)).divide(ONE_MILLION, 2, BigDecimal.ROUND_HALF_UP));
		} else {
			lineItem.setKind(1);
			lineItem.setMin(upperEnabledBound);
			lineItem.setMax(defaultEnabledBound);
		}
		// Sort order copies kind, so qm lines round to whole packing units (sort order 2) and
		// other lines use area or length rounding (sort order 1) in roundToUnit.
		lineItem.setSortOrder(lineItem.getKind());
		// The amount must be set before the unit price is resolved from it and before the line total
		// is copied from the total.
		refreshPricedLine(lineItem);
		lineItem.setUnitPrice(resolvePrice(enabledObject, lineItem.getAmount()));

		// Stored again because refreshPricedLine computed the total before the unit price was
		// resolved.
		lineItem.setLineTotal(lineItem.getTotal());

		return lineItem;
	}

	public final PricedLine createFixedPricedLine(final PriceItem enabledObject, final BigDecimal minimum, final BigDecimal maximum, final boolean unreviewed) {
		final PricedLine lineItem = new PricedLine();

		lineItem.setName(getDisplayName(enabledObject));
		lineItem.setItemKey(enabledObject.getDefinition().toString());
		lineItem.setUnit((String) enabledObject.getProperty("unit"));
		lineItem.setOptional(false);
		// Unreviewed lines get sort order 0, which keeps the amount as computed in roundToUnit;
		// reviewed lines get 2 and round up to whole packing units.
		lineItem.setKind(unreviewed ? 0 : 2);
		lineItem.setMin(minimum.setScale(2, BigDecimal.ROUND_HALF_UP));
		lineItem.setMax(maximum.setScale(2, BigDecimal.ROUND_HALF_UP));
		lineItem.setSortOrder(lineItem.getKind());
		refreshPricedLine(lineItem);
		lineItem.setUnitPrice(resolvePrice(enabledObject, lineItem.getAmount()));

		lineItem.setLineTotal(lineItem.getTotal());

		return lineItem;
	}

	public final QuoteLine createLineItem(final PriceItem pricedObject, final BigDecimal salesPrice) {
		final QuoteLine lineItem = new QuoteLine();
		lineItem.setName(getDisplayName(pricedObject));
		lineItem.setItemKey(pricedObject.getDefinition().toString());
		lineItem.setUnit((String) pricedObject.getProperty("unit"));
		// The sort order picks the rounding: 0 for items without a packing unit, 2 (mandatory,
		// whole packing units) for length-based items or 929 by 929 sheets, and 1 (optional, area
		// or length rounding) otherwise.
		if (lacksPackingUnit(pricedObject)) {
			lineItem.setOptional(false);
			lineItem.setSortOrder(0);
		} else {
			if (isLengthBased(pricedObject) || isStandardSheet(pricedObject)) {
				lineItem.setOptional(false);
				lineItem.setSortOrder(2);
			} else {
				lineItem.setOptional(true);
				lineItem.setSortOrder(1);
			}
		}
		// The salesPrice argument becomes the line's amount after unit rounding.
		setLinePrice(lineItem, salesPrice);
		lineItem.setUnitPrice(resolvePrice(pricedObject, lineItem.getAmount()));

		lineItem.setLineTotal(lineItem.getTotal());

		return lineItem;
	}

	/**
	 * Any packingUnit property marks a packing-unit item; this test chooses base pricing,
	 * localized names and the rounding path.
	 */
	private static boolean lacksPackingUnit(final PriceItem pricedObject) {
		return pricedObject.getProperty("packingUnit") == null;
	}

	/**
	 * Merges lineItem2 into lineItem1. Returns false only when the tax codes differ; otherwise it
	 * always merges and returns true.
	 */
	public final boolean mergeLineItems(final QuoteLine lineItem1, final QuoteLine lineItem2) {
		if (!lineItem1.getTaxCode().equals(lineItem2.getTaxCode())) {
			return false;
		}
		// gleiche Position: Mengen zusammenfassen
		if ((lineItem1.getItemKey() != null) && lineItem1.getItemKey().equals(lineItem2.getItemKey())) {
			// Two pattern lines merge their bounds and amounts; any other pair with the same key
			// only adds amounts.
			if ((lineItem1 instanceof PricedLine) && (lineItem2 instanceof PricedLine)) {
				final PricedLine patternItem1 = (PricedLine) lineItem1;
				final PricedLine patternItem2 = (PricedLine) lineItem2;
				// A line counts as fixed when its amount no longer equals its sum rounded to unit.
				final boolean fixed1 = 0 != patternItem1.getAmount().compareTo(roundToUnit(patternItem1, patternItem1.getSum()));
				final boolean fixed2 = 0 != patternItem2.getAmount().compareTo(roundToUnit(patternItem2, patternItem2.getSum()));
				// Unless both lines round by packing unit (sort order 2), both drop to sort order
				// 1; applyPriceMode with 1 only changes the sort order.
				if ((2 != patternItem1.getSortOrder()) || (2 != patternItem2.getSortOrder())) {
					applyPriceMode(patternItem1, 1);
					applyPriceMode(patternItem2, 1);
				}
				patternItem1.setMin(patternItem1.getMin().add(patternItem2.getMin()));
				patternItem1.setMax(patternItem1.getMax().add(patternItem2.getMax()));
				// If either line is fixed, the amounts are added; otherwise the amount is the sum
				// of the merged line, read after min and max were added.
				if (fixed1 || fixed2) {
					patternItem1.setAmount(patternItem1.getAmount().add(patternItem2.getAmount()));
				} else {
					patternItem1.setAmount(patternItem1.getSum());
				}
				if (0 != lineItem1.getUnitPrice().compareTo(lineItem2.getUnitPrice())) {
					// The unit price is recomputed only when the two differ, as combined old line
					// totals over the new amount: totals 30.00 and 20.00 over amount 4 give 12.50.
					lineItem1.setUnitPrice(lineItem1.getLineTotal().add(lineItem2.getLineTotal()).divide(lineItem1.getAmount(), 2, BigDecimal.ROUND_HALF_UP));
				}
			} else {
				final BigDecimal subtotal1 = lineItem1.getAmount();
				final BigDecimal subtotal2 = lineItem2.getAmount();
				// A null amount on either side keeps the other one; if both are null the amount
				// stays null.
				if (subtotal1 != null) {
					if (subtotal2 != null) {
						lineItem1.setAmount(subtotal1.add(subtotal2));
					}
				} else if (subtotal2 != null) {
					lineItem1.setAmount(subtotal2);
				}
				if (0 != lineItem1.getUnitPrice().compareTo(lineItem2.getUnitPrice())) {
					lineItem1.setUnitPrice(lineItem1.getLineTotal().add(lineItem2.getLineTotal()).divide(lineItem1.getAmount(), 2, BigDecimal.ROUND_HALF_UP));
				}
			}

			// Refreshes the stored line total after the amount and unit price changed.
			lineItem1.setLineTotal(lineItem1.getTotal());
			return true;
		}

		// gleiche Einheit und Menge: Einzelpreise addieren
		if (lineItem1.getUnit().equals(lineItem2.getUnit()) && (0 == lineItem1.getAmount().compareTo(lineItem2.getAmount()))) {

			// Same unit and amount but different keys: names are joined, and the line becomes a
			// keyless, mandatory sort order 0 line whose unit price is the sum of both.
			if (!lineItem1.getName().equals(lineItem2.getName())) {
				lineItem1.setName(lineItem1.getName() + ", " + lineItem2.getName());
			}
			// A null key makes later roundToUnit calls take the plain two-place rounding, since
			// findItem returns null.
			lineItem1.setItemKey(null);
			lineItem1.setOptional(false);
			lineItem1.setSortOrder(0);
			lineItem1.setUnitPrice(lineItem1.getUnitPrice().add(lineItem2.getUnitPrice()));
			lineItem1.setLineTotal(lineItem1.getTotal());

			return true;
		}

		// sonst: als ein Stueck zusammenfassen
		if (!lineItem1.getName().equals(lineItem2.getName())) {
			lineItem1.setName(lineItem1.getName() + ", " + lineItem2.getName());
		}
		lineItem1.setItemKey(null);
		lineItem1.setSortOrder(0);
		lineItem1.setOptional(false);
		lineItem1.setUnit("stk");
		// Otherwise the pair becomes one piece of unit stk priced at both line totals: totals
		// 30.00 and 12.50 give amount 1 at 42.50.
		lineItem1.setUnitPrice(lineItem1.getLineTotal().add(lineItem2.getLineTotal()));
		lineItem1.setAmount(new BigDecimal(1));
		lineItem1.setLineTotal(lineItem1.getTotal());

		return true;
	}

	/**
	 * Recomputes a pattern line's amount from its current sum with the line's rounding mode and
	 * refreshes its line total.
	 */
	public final void refreshPricedLine(final PricedLine lineItem) {
		final PricedLine pricedLineItem = lineItem;
		setLinePrice(pricedLineItem, pricedLineItem.getSum());
	}

	public final void applyPriceMode(final QuoteLine lineItem, final int priceMode) {

		lineItem.setSortOrder(priceMode);
		// Mode 2 re-rounds the current amount up to whole packing units; other modes only set the
		// sort order and keep the amount.
		if (2 == priceMode) {
			setLinePrice(lineItem, lineItem.getAmount());
		}
	}

	public final void setLinePrice(final QuoteLine quoteLine, final BigDecimal salesPrice) {
		quoteLine.setAmount(roundToUnit(quoteLine, salesPrice));
		quoteLine.setLineTotal(quoteLine.getTotal());
	}

	/**
	 * Rounds a raw amount by the line's sort order when its key resolves to a packing-unit item;
	 * otherwise makes the line mandatory and rounds to two places.
	 */
	private BigDecimal roundToUnit(final QuoteLine quoteLine, final BigDecimal salesPrice) {
		final PriceItem pricedObject = findItem(quoteLine.getItemKey());

		if ((pricedObject != null) && !lacksPackingUnit(pricedObject)) {
			// evtl. werden flaechenabhaengige/kaufeinheitsabhaengige Preise aufgerundet
			switch (quoteLine.getSortOrder()) {
			case 0:
				return salesPrice;
			case 1:
				if ("qm".equals(getUnit(pricedObject))) {
					// Area rounding converts the amount to a whole count per area, half up, and
					// back: amount 3.1 on area 200000 gives 3.1 × 1000000 / 200000 = 15.5, rounded
					// to 16, then 16 × 200000 / 1000000 = 3.20.
					final BigDecimal pricePerQm = salesPrice.multiply(ONE_MILLION).divide(getArea(pricedObject), 0, BigDecimal.ROUND_HALF_UP);
					return pricePerQm.multiply(getArea(pricedObject)).divide(ONE_MILLION, 2, BigDecimal.ROUND_HALF_UP);
				} else if ("lfm".equals(getUnit(pricedObject))) {
					// Length rounding rounds the count up instead: amount 2.1 with length 1000
					// gives 2.1, raised to 3, so 3.00.
					final BigDecimal pricePerLfm = salesPrice.multiply(ONE_THOUSAND).divide(getArea(pricedObject), 0, BigDecimal.ROUND_UP);
					return pricePerLfm.multiply(getArea(pricedObject)).divide(ONE_THOUSAND, 2, BigDecimal.ROUND_HALF_UP);
				}
				// Other units round up to a whole number, so 2.01 becomes 3.
				return salesPrice.setScale(0, BigDecimal.ROUND_UP);
			case 2:
				final BigDecimal packingUnit = new BigDecimal((String) pricedObject.getProperty("packingUnit"));
				// noch rechnen mit zwei Nachkommastellen
				final BigDecimal unitQuantity = salesPrice.divide(packingUnit, 0, BigDecimal.ROUND_UP);
				return unitQuantity.multiply(packingUnit).setScale(2, BigDecimal.ROUND_HALF_UP);
			default:
				return salesPrice;
			}
		}

		// Lines whose key resolves to no packing-unit item always end up mandatory here, even if
		// the caller made them optional.
		quoteLine.setOptional(false);
		return salesPrice.setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * Returns true only when a catalog item was found and its resolved price differs;
	 * BigDecimal.equals also counts 2.5 and 2.50 as different.
	 */
	public final boolean refreshUnitPrice(final QuoteLine lineItem) {
		final PriceItem pricedObject = findItem(lineItem.getItemKey());
		if (pricedObject != null) {
			final BigDecimal newPrice = resolvePrice(pricedObject, lineItem.getAmount());
			if (!newPrice.equals(lineItem.getUnitPrice())) {
				lineItem.setUnitPrice(newPrice);
				return true;
			}
		}
		return false;
	}

	private BigDecimal resolvePrice(final PriceItem pricedObject, BigDecimal subtotal) {
		BigDecimal unitPrice = null;
		// Items without a packing unit use the adjusted base price; others read the property
		// chosen by materialPriceMode, accepting String, BigDecimal or Double values, while a
		// missing value or any other type yields zero.
		if (lacksPackingUnit(pricedObject)) {
			return computeBasePrice(pricedObject, subtotal);
		} else {
			String priceKey = null;
			switch (materialPriceMode) {
			case 0:
				priceKey = "privateP";
				break;
			case 1:
				priceKey = "commerceP";
				break;
			case 2:
				priceKey = "goodsP";
				break;
			}
			final Object price = pricedObject.getProperty(priceKey);
			if (price != null) {
				if (price instanceof String) {
					unitPrice = new BigDecimal((String) price);
				} else if (price instanceof BigDecimal) {
					unitPrice = (BigDecimal) price;
				} else if (price instanceof Double) {
					// BigDecimal.valueOf uses the canonical decimal string of the double.
					unitPrice = BigDecimal.valueOf(((Double) price).doubleValue());
				}
			}
		}
		if (unitPrice == null) {
			unitPrice = BigDecimal.ZERO;
		}
		return unitPrice;
	}

	protected BigDecimal computeBasePrice(final PriceItem pricedObject, @SuppressWarnings("unused") final BigDecimal quantity) {
		BigDecimal unitPrice = pricedObject.getBasePrice();
		if (unitPrice == null) {
			unitPrice = BigDecimal.ZERO;
		}
		// BigDecimal.equals compares scale too, so only an adjustment of exactly 100 at scale 0
		// skips the surcharge; a null base price counts as zero.
		if (!adjustment.equals(ONE_HUNDRED)) {
			unitPrice = unitPrice.add(unitPrice.multiply(adjustment).divide(ONE_HUNDRED, 2, BigDecimal.ROUND_HALF_UP));
		}
		return unitPrice;
	}

	private String getDisplayName(final PriceItem pricedObject) {
		if (lacksPackingUnit(pricedObject)) {
			// Items without a packing unit show their localized name for argument 0; packing-unit
			// items show their plain name.
			return pricedObject.getLocalizedName(0);
		}
		return pricedObject.getName();
	}

	protected static String getUnit(final PriceItem pricedObject) {
		return (String) pricedObject.getProperty("unit");
	}

	/**
	 * qm items give length times width, lfm items their length and any other unit zero; length and
	 * width are parsed from decimal strings.
	 */
	protected final BigDecimal getArea(final PriceItem product) {
		if ("qm".equals(getUnit(product))) {
			return (new BigDecimal((String) product.getProperty("length"))).multiply(new BigDecimal((String) product.getProperty("width")));
		} else if ("lfm".equals(getUnit(product))) {
			return new BigDecimal((String) product.getProperty("length"));
		}
		// Stueck statt Meter
		return new BigDecimal(0);
	}

	private PriceItem findItem(final String sku) {
		// A null key, as on merged lines, yields null without a catalog lookup.
		if (sku == null) {
			return null;
		}
		return catalog.getDataStore().findItem(new Identifier(sku));
	}

	protected static boolean isLengthBased(final PriceItem priceItem) {
		// True only for items with a length whose TextureItem wrapper BasicItem reports as
		// flexible.
		if (priceItem.getProperty("length") != null) {
			return BasicItem.isFlexible(new TextureItem(priceItem, null, null));
		}
		return false;
	}

	protected static boolean isStandardSheet(final PriceItem priceItem) {
		try {
			final int length = Integer.parseInt((String) priceItem.getProperty("length"));
			final int width = Integer.parseInt((String) priceItem.getProperty("width"));
			// Only an exact 929 by 929 integer size qualifies; a missing or non-integer dimension
			// throws NumberFormatException, caught below, and gives false.
			if ((929 == length) && (929 == width)) {
				return true;
			}
		} catch (final NumberFormatException e) {
			// ignore
		}
		return false;
	}
}
