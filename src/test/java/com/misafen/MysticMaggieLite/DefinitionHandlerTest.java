/*
 * Registers words with DefinitionHandler directly and clicks them through checkForClick, pinning
 * how many words it keeps and what clearing them does.
 */
package com.misafen.MysticMaggieLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.graphics.Rect;

import org.junit.Test;

public class DefinitionHandlerTest extends AppTestBase {

	private void click(DefinitionHandler words, int x, int y) {
		words.checkForClick(new Point(x, y), new Point(x, y), 0);
	}

	@Test
	public void eightSlotsHoldTheWordsAndClearingFreesThemAndDropsTheOpenPopUp() {
		launch();
		DefinitionHandler words = DefinitionHandler.getDefinitionHandler();
		// The nine words sit 30 px apart from x 0 to 270; the ninth (240 to 270) is not kept, so a
		// click at 255 misses and one at 225 opens word7.
		for (int i = 0; i < 9; i++) {
			words.setDefinitionWord(R.drawable.def_albino, "word" + i + ".mp3", new Rect(i * 30, 0, i * 30 + 30, 30));
		}
		click(words, 255, 15);
		assertFalse(words.isActive());
		click(words, 225, 15);
		assertTrue(words.isActive());
		assertEquals("word7.mp3", sound(audio().definitionSound));

		// Clearing closes the open pop-up and frees the slots, so a word added afterwards opens.
		words.clearDefinitionWords();
		assertFalse(words.isActive());
		click(words, 225, 15);
		assertFalse(words.isActive());
		words.setDefinitionWord(R.drawable.def_herbs, "again.mp3", new Rect(0, 100, 30, 130));
		click(words, 15, 115);
		assertEquals("again.mp3", sound(audio().definitionSound));
	}
}
