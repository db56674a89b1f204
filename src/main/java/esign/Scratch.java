package esign;

/**
 * Per-graphics scratch store that a ScaledGraphics sets up for its own and its target's font
 * measurements; nothing is cached in it.
 */
final class Scratch {
}
