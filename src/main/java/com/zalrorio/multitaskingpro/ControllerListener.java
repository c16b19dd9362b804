package com.zalrorio.multitaskingpro;

/**
 * Made by each VideoControllerView, which keeps no reference to it: it has no duty of its own.
 */
final class ControllerListener {

	ControllerListener(VideoControllerView controller) {
	}
}
