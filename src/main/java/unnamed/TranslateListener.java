/*
 * Callback for one translation step; the touch listener applies it as a drag.
 */
package unnamed;

public interface TranslateListener {
	void onTranslate(float offsetX, float offsetY);
}
