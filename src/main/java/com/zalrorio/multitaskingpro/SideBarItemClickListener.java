/*
 * Dispatches a tap on a sidebar row by matching its title, given in one to three spellings,
 * against a fixed chain of names. It passes the matching popup class to StandOutWindow.a and then
 * dismisses the sidebar. Most entries call StandOutWindow.a with 1 and fall back to the
 * two-argument form if that throws. A few make the two-argument call and then one with a random
 * int, and Browser uses only the random form. Note chooses its path from the "boh1" option.
 */
package com.zalrorio.multitaskingpro;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Random;

import wei.mark.standout.StandOutWindow;

/**
 * Holds only the sidebar reference, so no state carries over between taps.
 */
final class SideBarItemClickListener implements AdapterView.OnItemClickListener {
	
	/**
	 * Supplies the titles list, the optionPrefs preferences and the contexts, and is dismissed
	 * after each matched entry.
	 */
	private SideBar sideBar;
	
	SideBarItemClickListener(SideBar sideBar){
		this.sideBar = sideBar;
	}
	
	/**
	 * Each branch reads titles.get(position) again and compares with case-sensitive equals. So
	 * position must be a valid index, and a title that matches no branch does nothing and leaves
	 * the sidebar open.
	 */
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {		
		// Browser passes a new random int as the third argument on every tap and has no try/catch
		// fallback.
		if (sideBar.titles.get(position).equals("Browser")||sideBar.titles.get(position).equals("Navegador")) {
			StandOutWindow.a(sideBar.getApplicationContext(), WebPopup.class,
					new Random().nextInt());
			// Dismiss comes after the call, so a throw from StandOutWindow.a here leaves the
			// sidebar open.
			sideBar.dismiss();
		} else if (sideBar.titles.get(position).equals("Compass")||sideBar.titles.get(position).equals("Bussola")||sideBar.titles.get(position).equals("Brujula")) {
			// This is the pattern for most entries: the call with 1 is tried first, and any
			// Exception drops to the two-argument call. Dismiss then runs after either path.
			try {
				StandOutWindow.a(sideBar.getApplicationContext(), CompassPopup.class, 1);
			} catch (Exception e) {
				StandOutWindow.a(sideBar.getApplicationContext(), CompassPopup.class);
			}
			sideBar.dismiss();
		} else if (sideBar.titles.get(position).equals("Calculator")||sideBar.titles.get(position).equals("Calcolatrice")||sideBar.titles.get(position).equals("Calculadora")) {
			try {
				StandOutWindow
						.a(sideBar.getApplicationContext(),
								CalculatorPopup.class, 1);
			} catch (Exception e) {
				StandOutWindow.a(sideBar.getApplicationContext(), CalculatorPopup.class);
			}
			sideBar.dismiss();
		} else if (sideBar.titles.get(position).equals("Video Player")||sideBar.titles.get(position).equals("Lettore Video")||sideBar.titles.get(position).equals("Reproductor de Video")) {			
			StandOutWindow
					.a(sideBar.getApplicationContext(),
							VideoPlayerPopup.class);
			StandOutWindow
					.a(sideBar.getApplicationContext(),
							VideoPlayerList.class);
			// The default "" makes a missing key act like an empty URL, so the list class gets the
			// random-argument call. Any stored text sends that call to the player class instead.
			if (sideBar.optionPrefs.getString("videourl", "").isEmpty()) {
				StandOutWindow.a(sideBar.getApplicationContext(), VideoPlayerList.class,
						new Random().nextInt());
			} else {
				StandOutWindow .a(sideBar.getApplicationContext(),
						VideoPlayerPopup.class,
						new Random().nextInt());
			}

			sideBar.dismiss();
		} else if (sideBar.titles.get(position).equals("Camera")||sideBar.titles.get(position).equals("Fotocamera")||sideBar.titles.get(position).equals("Camara")) {
			try {
				StandOutWindow.a(sideBar.getApplicationContext(), CameraPopup.class, 1);
			} catch (Exception e) {
				StandOutWindow.a(sideBar.getApplicationContext(), CameraPopup.class);
			}
			sideBar.dismiss();
		} else if (sideBar.titles.get(position).equals("Weather")||sideBar.titles.get(position).equals("Meteo")||sideBar.titles.get(position).equals("Clima")) {
			try {
				StandOutWindow.a(sideBar.getApplicationContext(), WeatherPopup.class, 1);
			} catch (Exception e) {
				StandOutWindow.a(sideBar.getApplicationContext(), WeatherPopup.class);
			}
			sideBar.dismiss();
		} else if (sideBar.titles.get(position).equals("Map")||sideBar.titles.get(position).equals("Mappa")||sideBar.titles.get(position).equals("Mapas")) {
			try {
				StandOutWindow.a(sideBar.getApplicationContext(), MapPopup.class, 1);
			} catch (Exception e) {
				StandOutWindow.a(sideBar.getApplicationContext(), MapPopup.class);
			}
			sideBar.dismiss();
		} else if (sideBar.titles.get(position).equals("Paint")||sideBar.titles.get(position).equals("Paint")) {
			try {
				StandOutWindow.a(sideBar.getApplicationContext(), PaintPopup.class, 1);
			} catch (Exception e) {
				StandOutWindow.a(sideBar.getApplicationContext(), PaintPopup.class);
			}
			sideBar.dismiss();
		} else if (sideBar.titles.get(position).equals("Music Player")||sideBar.titles.get(position).equals("Lettore Musicale")||sideBar.titles.get(position).equals("Reproductor de Musica")) {
			// Music uses the two-call shape without try/catch, so a throw from either call skips
			// dismiss and reaches the caller.
			StandOutWindow .a(sideBar.getApplicationContext(),
					MusicPopup.class);
			StandOutWindow .a(sideBar.getApplicationContext(),
					MusicPopup.class,
					new Random().nextInt());

			sideBar.dismiss();
		} else if (sideBar.titles.get(position).equals("Translator")||sideBar.titles.get(position).equals("Traduttore")||sideBar.titles.get(position).equals("Tranductor")) {
			try {
				StandOutWindow.a(sideBar.getApplicationContext(),
								TranslatePopup.class, 1);
			} catch (Exception e) {
				StandOutWindow.a(sideBar.getApplicationContext(),
								TranslatePopup.class);
			}
			sideBar.dismiss();
		} else if (sideBar.titles.get(position).equals("Note")||sideBar.titles.get(position).equals("Appunti")||sideBar.titles.get(position).equals("Notas")) {
			// "boh1" defaults to 1, so the id-1 path is taken until some other value is saved.
			int boh = sideBar.optionPrefs.getInt(
					"boh1", 1);
			if( boh == 1){
			// Unlike the other calls with 1, this one has no try/catch fallback.
			StandOutWindow.a(sideBar.getApplicationContext(), NotePopup.class, 1);
			}
			else {
				// Any other value makes the two-argument call and then calls stopService with an
				// explicit Intent for NotePopup, built from the base context.
				StandOutWindow.a(sideBar.getApplicationContext(), NotePopup.class);
				sideBar.stopService(new Intent(sideBar.getBaseContext(), NotePopup.class));
				
			}
			sideBar.dismiss();
			
		} else if (sideBar.titles.get(position).equals("Currency")||sideBar.titles.get(position).equals("Valuta")||sideBar.titles.get(position).equals("Moneda")) {
			// Currency, Recorder, File Explorer, Calendar, Stopwatch, Text to Speech and News all
			// repeat the try-1-then-fallback pattern, each with its own class.
			try {
				StandOutWindow .a(
								sideBar.getApplicationContext(),
								CurrencyConverterPopup.class, 1);
			} catch (Exception e) {
				StandOutWindow .a(
								sideBar.getApplicationContext(),
								CurrencyConverterPopup.class);
			}
			sideBar.dismiss();
		} else if (sideBar.titles.get(position).equals("Recorder")||sideBar.titles.get(position).equals("Registratore")||sideBar.titles.get(position).equals("Grabador de Sonidos")) {
			try {
				StandOutWindow .a(sideBar.getApplicationContext(),
						AudioRecorderPopup.class, 1);
			} catch (Exception e) {
				StandOutWindow .a(sideBar.getApplicationContext(),
						AudioRecorderPopup.class);
			}
			sideBar.dismiss();
		} else if (sideBar.titles.get(position).equals("File Explorer")||sideBar.titles.get(position).equals("Esplora File")||sideBar.titles.get(position).equals("Explorador De Archivos")) {
			try {
				StandOutWindow .a(
								sideBar.getApplicationContext(),
								FileExplorerPopup.class, 1);
			} catch (Exception e) {
				StandOutWindow .a(
						sideBar.getApplicationContext(),
						FileExplorerPopup.class);
			}
			sideBar.dismiss();
		} else if (sideBar.titles.get(position).equals("Calendar")||sideBar.titles.get(position).equals("Calendario")) {
			try {
				StandOutWindow .a(
								sideBar.getApplicationContext(),
								CalendarPopup.class, 1);
			} catch (Exception e) {
				StandOutWindow .a(
						sideBar.getApplicationContext(),
						CalendarPopup.class);
			}
			sideBar.dismiss();
		} else if (sideBar.titles.get(position).equals("Stopwatch")||sideBar.titles.get(position).equals("Cronometro")) {
			try {
				StandOutWindow .a(
								sideBar.getApplicationContext(),
								StopwatchPopup.class, 1);
			} catch (Exception e) {
				StandOutWindow .a(
						sideBar.getApplicationContext(),
						StopwatchPopup.class);
			}
			sideBar.dismiss();
		} else if (sideBar.titles.get(position).equals("Text to Speech")||sideBar.titles.get(position).equals("Sintesi Vocale")) {
			try {
				StandOutWindow .a(
								sideBar.getApplicationContext(),
								TTSpopup.class, 1);
			} catch (Exception e) {
				StandOutWindow .a(
						sideBar.getApplicationContext(),
						TTSpopup.class);
			}
			sideBar.dismiss();
		} else if (sideBar.titles.get(position).equals("Gallery")||sideBar.titles.get(position).equals("Galleria")||sideBar.titles.get(position).equals("Galeria")) {
			// Gallery and Textpad below always make both calls, so each tap reaches
			// StandOutWindow.a twice for the same class.
			StandOutWindow .a(sideBar.getApplicationContext(),
					GalleryPopup.class);
			StandOutWindow .a(sideBar.getApplicationContext(),
					GalleryPopup.class,
					new Random().nextInt());

			sideBar.dismiss();
		} else if (sideBar.titles.get(position).equals("Textpad")||sideBar.titles.get(position).equals("Bloc De Notas")) {
			StandOutWindow .a(sideBar.getApplicationContext(),
					TextViewPopup.class);
			StandOutWindow .a(sideBar.getApplicationContext(),
					TextViewPopup.class,
					new Random().nextInt());

			sideBar.dismiss();
		} else if (sideBar.titles.get(position).equals("News")||sideBar.titles.get(position).equals("Notizie")||sideBar.titles.get(position).equals("Noticias")) {
			try {
				StandOutWindow .a(sideBar.getApplicationContext(),
						NewsPopup.class, 1);
			} catch (Exception e) {
				StandOutWindow .a(sideBar.getApplicationContext(),
						NewsPopup.class);
			}
			sideBar.dismiss();
			
		} else if (sideBar.titles.get(position).equals("Youtube")) {
			StandOutWindow .a(sideBar.getApplicationContext(),
					YoutubePopup.class);
			StandOutWindow .a(sideBar.getApplicationContext(),
					YoutubePopup.class,
					new Random().nextInt());

			sideBar.dismiss();
		} else if (sideBar.titles.get(position).equals("Reversi")) {
			try {
				StandOutWindow .a(
						sideBar.getApplicationContext(), Reversi.class, 1);
			} catch (Exception e) {
				StandOutWindow .a(
						sideBar.getApplicationContext(), Reversi.class);
			}
			sideBar.dismiss();
		} else if (sideBar.titles.get(position).equals("Puzzle")) {
			try {
				StandOutWindow .a(
						sideBar.getApplicationContext(), Puzzle.class, 1);
			} catch (Exception e) {
				StandOutWindow .a(
						sideBar.getApplicationContext(), Puzzle.class);
			}
			sideBar.dismiss();
		} else if (sideBar.titles.get(position).equals("Mines")) {
			try {
				StandOutWindow .a(
						sideBar.getApplicationContext(), Mines.class, 1);
			} catch (Exception e) {
				StandOutWindow .a(
						sideBar.getApplicationContext(), Mines.class);
			}
			sideBar.dismiss();
		} else if (sideBar.titles.get(position).equals("Flappy")) {
			// Flappy is the only entry that passes getBaseContext rather than
			// getApplicationContext to StandOutWindow.a.
			try {
				StandOutWindow .a(
						sideBar.getBaseContext(), Flappy.class, 1);
			} catch (Exception e) {
				StandOutWindow .a(
						sideBar.getBaseContext(), Flappy.class);
			}
			sideBar.dismiss();
		} else if (sideBar.titles.get(position).equals("Messaging")||sideBar.titles.get(position).equals("Sms")||sideBar.titles.get(position).equals("Mensajer\u00eda")) {
			try {
				StandOutWindow .a(
						sideBar.getApplicationContext(), SmsPopup.class, 1);
			} catch (Exception e) {
				StandOutWindow .a(
						sideBar.getApplicationContext(), SmsPopup.class);
			}
			sideBar.dismiss();
		}
	}	
}
