package esign;

/**
 * Made once by every PriceCalculator before its price modules are filled; it holds nothing.
 */
final class PriceSetup
{
}
