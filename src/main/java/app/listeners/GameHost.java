package app.listeners;

/**
 * The screen a GameController works for. Callers cast it to MainActivity, so it declares nothing.
 */
public interface GameHost {
}
