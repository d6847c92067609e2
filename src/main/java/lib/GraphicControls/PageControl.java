package lib.GraphicControls;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import lib.Font.CopyOfSampleFont;
import lib.Resources.ImageList;
import lib.Utils.Utils;

/**
 *	<b>PageControl</b><br>
 *  Графический элемент для J2ME. В данном случае - представляет из себя панель с заголовками страниц.
 */

public class PageControl extends Canvas
{
    /**
     * Each element is a Page; exactly one of them should have state STATE_ACTIVE, and its index is
     * activePage.
     */
    private Vector pages;						/* вектор с страницами */
	private ImageList icons;					/* список картинок */
    private changerThread changer;				/* переключатель */
    private int width;                      	/* ширина поля для вывода управляющего элемента */
    private int height;                     	/* высота области для вывода заголовков */
    private int fontHeight;                     /* высота шрифта */
	/**
	 * Extra header height so that icons taller than the font fit; only the four-argument
	 * setAttributes sets it, and the three-argument one clears it with the icons.
	 */
	private int corHeight = 0;					/* поправка на размер шрифта */
    /**
     * Index of the leftmost tab drawn in the header; updateHeader moves it right until the active
     * tab fits.
     */
    private int startPage = 0;              	/* первая страница, которую надо вывести в списке заголовков */
    
    public int activePage = 0;              	/* активная страница */

    private PageControlCommandListener pcComd;	/* слушатель команд */
    
	private Font font = null;					/* шрифт */
	private CopyOfSampleFont sampleFont = null;		/* шрифт пикселя */
	private int fontSize;						/* размер шрифта */
	private Display display;					/* дисплей для переключения */

	/**
	 * Off-screen buffer; header and body are drawn here, and paint only copies it to the screen.
	 */
	private Graphics tg;						/* задник для отрисовки */
	private Image ti;							/* картинка */
    
	public boolean showMemoryStatus = false;	/* отображение системной информации */
	
	/* конструктор */
	public PageControl() {
		setFullScreenMode(true);
		
        pages = new Vector();					/* исходное количество страниц = 0 и список пуст */
		icons = new ImageList();				/* инициализируем пустой список картинок */
        
        // This thread repeats the step chosen by the last direction key until keyReleased clears
        // running.
        changer = new changerThread(this);		/* инициализация объекта автоматического переключения страниц */
		changer.setPriority(Thread.MIN_PRIORITY); /* установка приоритета */
        changer.start();                       	/* старт */
	}
    
	/* добавляет страницу с заголовком title и содержимым menuList */
	public void addPage(String title,List menuList,int imageIndex,ImageList images) {
        // Body height is the area under the header strip; width, height and fontHeight come from
        // the last setAttributes call.
        Page page = new Page(this,title,imageIndex,menuList,width,height-fontHeight-corHeight-2,TextList.CURSOR_RECT,999,fontSize);/* объект новой страницы */
        page.state = Page.STATE_NONE;						/* задаем статус страницы пометкой приостановка */
		page.textlist.setImageList(images);
        // activePage starts at 0, so the first page added must be the one marked active.
        if (pages.size() == 0)				/* если страниц пока совсем нет */
            page.state = Page.STATE_ACTIVE;					/* ставим её первой открытой страницей */
		
        pages.addElement(page);				/* добавляем страницу в список */
		page = null;						/* чистим память */
        updateBody();						/* обновление тела */
        updateHeader();						/* обновление заголовков */
	}
    
    public void delAllPages() {								/* удаляет все страницы */
        pages.removeAllElements();							/* удаляем все элементы */
        activePage = 0;										/* переход на нулевую страницу */
        startPage = 0;										/* и с начала ведём отсчет */
    }
    
    /**
     * Never removes the last remaining page; with one page the call does nothing.
     */
    public void delPage(int index) {						/* удаление страницы с данным индексом */
        if (pages.size() > 1) {								/* если страниц больше 1 */
            pages.removeElementAt(index);					/* удаляем её */
            // Pages right of the removed one move one place left, the active page and the first
            // tab shown among them.
            if (index < activePage)
                activePage--;
            if (index < startPage)
                startPage--;
            // The condition holds only when the active page was removed and was the last one. For
            // example, with 3 pages, active 2 and index 2, the size becomes 2 and the active page
            // becomes 1.
            if ((activePage >= index) && (activePage == pages.size())) { /* если активная страница оказалась за концом списка */
                // Moves the leftmost visible tab back as well, so the header does not start past
                // the end of the list.
                if (activePage == startPage) 				/* то если она является стартовой */
                    startPage--;							/* стартовая будет единицей левее */
                activePage = pages.size()-1;				/* активной страницей будет считаться последнкя */
            }
            // Re-marks the resulting active page, which may be a different object from the one
            // that was active before.
            getPage(activePage).state = Page.STATE_ACTIVE;					/* переводим её статус */
            updateHeader();									/* перерисовываем заголовки */
            updateBody();									/* обновляем тело */
        }
    }
    
    /* отображение объема памяти */
	public void drawMemoryStatus(Graphics g) {
		String total = Utils.getKBytes(Runtime.getRuntime().totalMemory())+" кб";
		// Used memory is total minus free, in the units returned by Utils.getKBytes.
		String used = Utils.getKBytes(Runtime.getRuntime().totalMemory()-Runtime.getRuntime().freeMemory())+" кб";
		g.setColor(0x000000);
		// The two lines sit in the bottom 2*fontHeight rows of the control.
		g.fillRect(0,height-(2*fontHeight),(fontSize < 0) ? sampleFont.stringWidth(total) : font.stringWidth(total),(2*fontHeight));
		g.setColor(0xFFFFFF);
		// The bitmap font draws in its own colour, which is black again afterwards for the titles.
		if (fontSize < 0) {
			sampleFont.setFontColor(0xFFFFFF);
			sampleFont.drawString(g,total,0,height-(2*fontHeight));
			sampleFont.drawString(g,used,0,height-fontHeight);
			sampleFont.setFontColor(0x000000);
		} else {
			g.setFont(font);
			g.drawString(total,0,height-(2*fontHeight),Graphics.LEFT | Graphics.TOP);
			g.drawString(used,0,height-fontHeight,Graphics.LEFT | Graphics.TOP);
		}
	}
    
    public int getFontHeight() {							/* возвращает высоту шрифта */
        return fontHeight;
    }
    
    public Page getPage(int index) {
        return (Page)pages.elementAt(index);
    }
    
    public int getSize() {									/* возвращает количество страниц */
        return pages.size();
    }
    
	/**
	 * Numeric keys 2/8/4/6 work like the arrows, and 1/7/3/9 give home/end/page up/page down.
	 */
	protected void keyPressed(int keyCode) {
		if ((getGameAction(keyCode) == Canvas.UP)||(keyCode == Canvas.KEY_NUM2)||(keyCode == -13)) {			/* если нажата кнопка вверх */
            // The direction keys do not move anything themselves. The changer thread does the
            // first step and repeats it every 70 ms while the key is held.
            changer.type = changerThread.UP;					/* пишем по какому параметру будет идти переключение */
			changer.running = true;							/* включаем автопереключение */
            if (pcComd != null)
                pcComd.onUp(this);
		} else if ((getGameAction(keyCode) == Canvas.DOWN)||(keyCode == Canvas.KEY_NUM8)||(keyCode == -14)) {	/* если нажата кнопка вниз */
            changer.type = changerThread.DOWN;				/* пишем по какому параметру будет идти переключение */
			changer.running = true;							/* включаем автопереключение */
            if (pcComd != null)
                pcComd.onDown(this);
		} else if ((getGameAction(keyCode) == Canvas.LEFT)||(keyCode == Canvas.KEY_NUM4)) {			/* если нажата кнопка влево */
            changer.type = changerThread.PREV;				/* пишем по какому параметру будет идти переключение */
			changer.running = true;							/* включаем автопереключение */
			if (pcComd != null) 							/* если пришла команда */
				pcComd.onLeft(this);
		} else if ((getGameAction(keyCode) == Canvas.RIGHT)||(keyCode == Canvas.KEY_NUM6)) {			/* если нажата кнопка вправо */
            changer.type = changerThread.NEXT;				/* пишем по какому параметру будет идти переключение */
			changer.running = true;							/* включаем автопереключение */
			if (pcComd != null)								/* если пришла команда */
                pcComd.onRight(this);
		} else if (keyCode == Canvas.KEY_NUM1) {
			getPage(activePage).textlist.home();			/* переходим на первый пункт */
			updateBody();									/* перерисовываем тело */
		} else if (keyCode == Canvas.KEY_NUM7) {
			getPage(activePage).textlist.end();				/* переходим на последний пункт */
			updateBody();									/* перерисовываем тело */
		} else if (keyCode == Canvas.KEY_NUM3) {
			getPage(activePage).textlist.pageUp();			/* переходим на пункт на страниццу выше */
			updateBody();									/* перерисовываем тело */
		} else if (keyCode == Canvas.KEY_NUM9) {
			getPage(activePage).textlist.pageDown();		/* переходим на пункт на страниццу ниже */
			updateBody();									/* перерисовываем тело */
		} else if ((keyCode == Canvas.KEY_POUND)||(keyCode == -7)||(keyCode == -4)) { /* если мы нажали кнопку назад */
			setDisplay(getPage(activePage).menuList);		/* то переходим на список для текущей страницы */
		} else if (getGameAction(keyCode) == Canvas.FIRE) {
            if (pcComd != null)
                pcComd.onEnter(this);
        } else if (keyCode == Canvas.KEY_NUM0) {							/* отображение системной информации */
			showMemoryStatus = !showMemoryStatus;			/* отображение системной информации */
			updateBody();									/* перерисовываем тело */
		}
        // Called for every key, after the specific callback above.
        if (pcComd != null)                              	/* если пришло событие клавиша нажата */
            pcComd.onKeyPress(this,keyCode);
	}
	
	protected void keyReleased(int keyCode) {
		// Releasing any key stops the auto-repeat.
		changer.running = false;							/* приостанавливаем автопереключение */
	}

	protected void paint(Graphics g) {
		g.drawImage(ti, 0, 0, Graphics.TOP | Graphics.LEFT);/* отображаем компонент */
		// The memory figures are drawn straight to the screen over the buffer, not into it, so
		// they disappear on the next repaint with the flag off.
		if (showMemoryStatus) {								/* отображаем память */
			drawMemoryStatus(g);
        }
	}
    
	/* устанавливает динамический дисплей */
    public void setAttributes(Display display,int fontsize,int heightdiff,ImageList icons) {
		// The three-argument overload resets icons to null, so it must run before the assignment
		// below.
		setAttributes(display,fontsize,heightdiff);
		this.icons = icons;

		if (icons != null) {
			// For example, icons 16 high with a 12-pixel font give a corHeight of 5.
			if (icons.getHeight() > fontHeight)
				corHeight = (icons.getHeight() - fontHeight) + 1;
		}
		// drawn again, now with the icons and their correction
		if (pages.size() > 0) {
			updateHeader();
			updateBody();
		}
    }
    
	public void setAttributes(Display display,int fontsize,int heightdiff) {
		this.display = display;
		fontSize = fontsize;
		icons = null;
		corHeight = 0;
		width = getWidth();                             	/* определяем ширину */
        height = getHeight()+heightdiff;                 	/* определяем высоту */
		// A negative size selects the bitmap font from /fonts/font.bin; any other value is a
		// system-font size.
		if (fontSize < 0) {									/* если задан шрифт пикселя */
			sampleFont = new CopyOfSampleFont("/fonts/font.bin");	/* подгружаем шрифт */
			fontHeight = sampleFont.height;					/* определяем высоту шрифта */
		} else {
			font = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, fontSize );/* стандартный шрифт */
			fontHeight = font.getHeight();                 	/* определяем высоту шрифта */
		}
		// The buffer is recreated on each call, so everything is redrawn below if pages exist.
		// updateHeader and updateBody need at least one page.
		ti = Image.createImage(width,height);
		tg = ti.getGraphics();
        if (pages.size() > 0) {                         	/* если в списке хоть одна страница есть */
            updateHeader();                             	/* обновляем заголовки */
            updateBody();									/* обновляем тело */
        }
	}

	public void setDisplay(Displayable d) {
		display.setCurrent(d);
	}

    public void setPage(int index,Page page) {				/* ставит страницу на данную позицию */
        // The new page goes in before the old one, which moves to index+1 and is then removed.
        // Pages right of index move with the insert, and delPage moves them back. delPage also
        // marks the page at activePage as active.
        pages.insertElementAt(page,index);                  /* добавляем страницу в список */
        if (index < activePage)
            activePage++;
        if (index < startPage)
            startPage++;
        delPage(index+1);									/* удаляем старую страницу на нужной позиции */
    }
    
    public void setPageControlListener(PageControlCommandListener pcComd) {	/* устанавливает слушатель событий */
        this.pcComd = pcComd;
    }

    /* переключение на следующую страницу */
    public void showNextPage() {
        // Wraps from the last page to the first; showPrevPage wraps the other way.
        if (activePage < getSize()-1)
            showPage(activePage+1);
        else
            showPage(0);
    }
    
    /* переключение на данную страницу */
    public void showPage(int index) {
        // Out-of-range indexes are ignored.
        if ((index > -1)&&(index < getSize())) {			/* если индекс находится в диапазоне */
            // Only scrolling left is handled here; updateHeader scrolls right when the active tab
            // runs off the edge.
            if (index < startPage)      					/* если он меньше стартовой позиции */
                startPage = index;							/* стартовая позиция становится индексированой */
            getPage(activePage).state = Page.STATE_NONE;                  /* приостанавливаем*/
            activePage = index;                             /* активной становится индексированная */
            getPage(activePage).state = Page.STATE_ACTIVE;                  /* а она включается */
            updateBody();									/* обновляем тело */
            updateHeader();									/* перерисовываем заголовки */
        }
    }
    
    /* переключение на предыдущую страницу */
    public void showPrevPage() {
        if (activePage > 0)									/* если методом вычитания единицы мы не выйдем за пределы списка */
            showPage(activePage-1);							/* то переходим на предыдущую */
        else
            showPage(getSize()-1);							/* иначе - на последнюю */
    }
	
	/* обновляет тело */
	public void updateBody() {
        // Body starts under the separator line at y = fontHeight+corHeight+3; the repaint below
        // starts one pixel lower, so the line is not repainted.
        getPage(activePage).textlist.paint(tg,0,fontHeight+corHeight+3);/* рисуем преобразованный список на задник */
		
		/* рисуем перетаскиватель */
		tg.setColor(235,100,0);
		// Three shrinking orange lines (6, 4 and 2 px wide) form a small downward triangle in the
		// bottom-right corner.
		tg.drawLine(width-14,height-7,width-9,height-7);
		tg.drawLine(width-13,height-6,width-10,height-6);
		tg.drawLine(width-12,height-5,width-11,height-5);
		repaint(0,fontHeight+corHeight+4,width,height-fontHeight-corHeight-4);	/* обновляем задник */
	}

	/**
	 * updateHeader
	 *
	 * Обновление заголовков
	 */
    public void updateHeader() {
        Page page = null;									/* текущая страница */
        int x = 0,i = 0,sw = 0,sh = 0;
		String str = "";
		
		if (font != null)
			tg.setFont(font);
        tg.setColor(223,223,223);							/* берём серый цвет */
        tg.fillRect(x,0,width,fontHeight+3+corHeight);					/* заполняем им панельку */
        tg.setColor(0,0,0);									/* выставляем цвет */
        tg.drawLine(0,fontHeight+3+corHeight,width+3,fontHeight+3+corHeight); /* рисуем черную полоска-разделитель */
        // Set to true once the active tab has been drawn. Drawing continues past the right edge
        // until that happens or the pages run out.
        boolean notDrawedActivePage = false;           		/* ещё не отображена активная страница */
        
        while (((x < width)||(!notDrawedActivePage)) && (startPage+i < pages.size()))
        {
            page = getPage(startPage+i);					/* получаем из списка текущую страницу */

            // The icon column is the icon width plus a 1-pixel gap, or 0 when there are no icons
            // or imageIndex is out of range.
            int iconsWidth = ((icons == null)||(page.imageIndex<0)||(page.imageIndex>icons.getSize()-1))?0:icons.getWidth()+1;
            
            /* определяем длину */
            str = page.title;
			if (fontSize < 0) {
				sw = sampleFont.stringWidth(str)+iconsWidth+2;
				// Titles wider than width-10 minus the icon column are cut and given "...". For
				// example, with width 176 and 16-pixel icons (column 17) the limit is 149.
				if (sw>(width-10)-iconsWidth) { 
					str = Utils.splitString(str,sampleFont,((width-10)-iconsWidth)-sampleFont.stringWidth("..."))[0]; 
					str += "...";
				}
				sw = sampleFont.stringWidth(str)+iconsWidth+2;
			} else {
				sw = font.stringWidth(str)+iconsWidth+2;
				if (sw>(width-10)-iconsWidth) { 
					str = Utils.splitString(str,font,((width-10)-iconsWidth)-font.stringWidth("..."))[0]; 
					str += "...";
				}
				sw = font.stringWidth(str)+iconsWidth+2;
			}
			
            // Each tab spans x+1..x+sw+5, so the next one starts at x+sw+6.
            sh = fontHeight+corHeight;
            // The active tab is drawn from y 0 and is 2 pixels taller than the other tabs, which
            // start at y 2.
            if (page.state == Page.STATE_ACTIVE)	{						/* если страница открытая */
                notDrawedActivePage = true;
                tg.setColor(0,0,0);							/* черный обвод */
                tg.fillRect(x+1,0,sw+5,sh+4);
                tg.setColor(150,150,0);							/* желтый кант */
                tg.fillRect(x+2,1,sw+3,sh+3);
                tg.setColor(255,255,255);					/* белая внутренность */
                tg.fillRect(x+3,+2,sw+1,sh+2);
                tg.setColor(0,0,0);							/* черный шрифт */
            } else
            if (page.state == Page.STATE_NONE)	{						/* если приостановлена */
                tg.setColor(0,0,0);							/* черный обвод */
                tg.fillRect(x+1,2,sw+5,sh+2);
                tg.setColor(170,170,170);					/* серый кант */
                tg.fillRect(x+2,3,sw+3,sh);
                tg.setColor(225,225,225);					/* серая внутренность */
                tg.fillRect(x+3,4,sw+1,sh-1);
                tg.setColor(0,0,0);							/* черный шрифт */
            } else
            if (page.state == Page.STATE_HLIGHT) {
                tg.setColor(0,0,0);							/* черный обвод */
                tg.fillRect(x+1,2,sw+5,sh+2);
                tg.setColor(170,0,0);					/* красный кант */
                tg.fillRect(x+2,3,sw+3,sh);
                tg.setColor(225,225,225);					/* серая внутренность */
                tg.fillRect(x+3,4,sw+1,sh-1);
                tg.setColor(250,80,80);
            } else
            if (page.state == Page.STATE_INFO) {
                tg.setColor(0,0,0);							/* черный обвод */
                tg.fillRect(x+1,2,sw+5,sh+2);
                tg.setColor(0,0,170);					/* синий кант */
                tg.fillRect(x+2,3,sw+3,sh);
                tg.setColor(225,225,225);					/* серая внутренность */
                tg.fillRect(x+3,4,sw+1,sh-1);
                tg.setColor(0,0,170);
            } else
            if (page.state == Page.STATE_MESSAGE) {
                tg.setColor(0,0,0);							/* черный обвод */
                tg.fillRect(x+1,2,sw+5,sh+2);
                tg.setColor(170,0,170);					/* фиолетовый кант */
                tg.fillRect(x+2,3,sw+3,sh);
                tg.setColor(225,225,225);					/* серая внутренность */
                tg.fillRect(x+3,4,sw+1,sh-1);
                tg.setColor(170,0,170);
            } else
            if (page.state == Page.STATE_ACTION) {
                tg.setColor(0,0,0);							/* черный обвод */
                tg.fillRect(x+1,2,sw+5,sh+2);
                tg.setColor(0,0,170);						/* синий кант */
                tg.fillRect(x+2,3,sw+3,sh);
                tg.setColor(225,225,225);					/* серая внутренность */
                tg.fillRect(x+3,4,sw+1,sh-1);
                tg.setColor(0,0,170);
            }

			// The bitmap font is drawn 2 pixels higher than the system font.
			if (fontSize < 0)
				sampleFont.drawString(tg,str,x+iconsWidth+3,1+corHeight);
			else
				tg.drawString(str,x+iconsWidth+3,3+corHeight, Graphics.TOP | Graphics.LEFT);

			if ((icons != null)&&(page.imageIndex>-1)&&(page.imageIndex<icons.getSize()))
				icons.drawImage(tg,page.imageIndex,x+4,4);
			
            x += sw+6;                                      /* рестарт координат для следующей страницы */
			i++;
        }

        // page is the last tab drawn. If it is the active tab and crosses the right edge, the
        // header shifts one tab right and is redrawn. The truncation above keeps a single tab
        // narrower than width, so this stops at the latest when the active tab is first.
        if ((page.state == Page.STATE_ACTIVE)&&(x >= width)) {              /* если последняя страница открыта, и при этом она ушла за кадр */
            startPage++;                                    /* стартовой станоыится следующая */
            updateHeader();									/* рекурсивно обновляем заголовки */
        }
        repaint(0,0,width,sh+6);									/* обновляем заголовок */
        page = null;                                    /* чистим память */
    }
	
	private static class changerThread extends Thread {
		public static final int PREV = 0;				/* предыдущий */
		public static final int NEXT = 1;				/* следующий */
        public static final int UP = 2;					/* вверх */
        public static final int DOWN = 3;				/* вниз */
        
        public  volatile int type;						/* тип управления */
        public  volatile boolean running;				/* статус переключения */

		private final PageControl pageControl;

		public changerThread(final PageControl pageControl) {
			this.pageControl = pageControl;
			type = NEXT;								/* по умолчанию переключение идет на следующий пункт */
			running = false;							/* автоматическое переключение приостановлено */
		}

		public void run() {
			// Runs on its own thread while keyPressed changes type and running, so page and list
			// moves happen off the event thread.
			while (this != null) {						/* в цикле */
				if (running) {							/* если переключатель в статусе работа */
					if (type == NEXT)						/* если состояние по умолчанию */
						pageControl.showNextPage();					/* переключение будет идти на следующий пункт */
					else
					if (type == PREV)
						pageControl.showPrevPage();					/* переключение будет идти на предыдущий пункт */
					else
					if (type == UP) {
						pageControl.getPage(pageControl.activePage).textlist.up();
						pageControl.updateBody();					/* перемещение вверх по списку */
					} else
					if (type == DOWN) {
						pageControl.getPage(pageControl.activePage).textlist.down();
						pageControl.updateBody();					/* перемещение вниз по списку */
					}
					try {
						// 70 ms between repeated steps is about 14 steps per second.
						Thread.sleep(70);					/* спим 70 мс */
					} catch (InterruptedException ie) {}	/* ошибочка? - ставим пустой обработчик */
				}
			}
		}
	}
}
