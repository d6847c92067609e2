package lib.GraphicControls;

import java.io.IOException;
import java.util.Vector;

import lib.Resources.ImageList;

/**
 * Splits text into plain runs and smile images. Every code in smiles[i] maps to image i of
 * smilesList.
 */
public class Emotions {
	public ImageList smilesList;
	private final String[][] smiles;

	private final Vector findedEmotions = new Vector();

	public Emotions(final String[][] _smiles, final String smilesImageFileName, final int smileWidth) {
		smiles = _smiles;
		smilesList = new ImageList();
		try {
			smilesList.load(smilesImageFileName, smileWidth);
		} catch (final IOException e) {
		}
	}

	public Emotions(final String[][] _smiles, final ImageList smilesList) {
		smiles = _smiles;
		this.smilesList = smilesList;
	}

	/**
	 * Appends a new item and fills it with black text on white, using the list's own font size.
	 */
	public void addTextWithSmiles(final TextList textlist, final String text) {
		textlist.addItem();
		addTextWithSmiles(textlist, text, 0x000000, 0xffffff, 0, textlist.fontSize, textlist.items.size() - 1);
	}

	/**
	 * Each pass takes the earliest code at or after lastIndex, emits the text before it and then
	 * its image. For example, "hi :) x" with ":)" gives "hi ", the image, and then " x" from
	 * lastIndex 5.
	 */
	public void addTextWithSmiles(final TextList textlist, final String text, final int fontColor, final int bgColor, final int fontStyle, final int fontSize,
			final int itemIndex) {
		int lastIndex = 0;
		int minIndex = 100000;
		int[] data = null;
		int[] minArray = null;
		int len;
		// прасить все смайлы которые есть в тексте
		while (true) {
			findedEmotions.removeAllElements();
			for (int i = 0; i < smiles.length; i++) {
				for (int j = 0; j < smiles[i].length; j++) {
					findEmotionInText(text, smiles[i][j], i, lastIndex);
				}
			}

			if (findedEmotions.isEmpty()) {
				// смайлы кончились, скидываем остаток и выходим
				len = text.length();
				if (len != lastIndex) {
					textlist.addTextWithURL(text.substring(lastIndex, len), fontColor, bgColor, fontStyle, fontSize, itemIndex);
				}
				break;
			}// конец обработки не найденных смайлов

			// обрабатываем все найденные смайлы в поисках самого раннего
			// integer массив: позиция в тексте, длина смайла, его индекс в списке смайлов
			minIndex = 100000;
			int count = findedEmotions.size();
			for (int i = 0; i < count; i++) {
				data = (int[]) findedEmotions.elementAt(i);
				// Strict < keeps the first match found. When several codes start at the same
				// position, the one listed earlier in smiles wins, even if a longer code starts
				// there.
				if (data[0] < minIndex) {
					minIndex = data[0];
					minArray = data;
				}
			}
			// несли всё до этой поры в output
			if (lastIndex != minIndex) {
				textlist.addTextWithURL(text.substring(lastIndex, minIndex), fontColor, bgColor, fontStyle, fontSize, itemIndex);
			}
			textlist.addImage(minArray[2], itemIndex);
			// сколько съели из текста
			lastIndex = minIndex + minArray[1];

		} // конец обработки текста
	}

	private void findEmotionInText(final String text, final String emotion, final int index, final int startIndex) {
		// обрабатываем 1 смайл(emotion)
		final int len = emotion.length();
		final int findedIndex = text.indexOf(emotion, startIndex);
		if (findedIndex == -1) {
			return;
		}
		findedEmotions.addElement(new int[] { findedIndex, len, index });
	}
}
