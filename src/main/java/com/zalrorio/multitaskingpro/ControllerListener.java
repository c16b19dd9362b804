package com.zalrorio.multitaskingpro;

/**
 * Made by each VideoControllerView constructor, which keeps no reference to it; it has no duty of
 * its own.
 */
final class ControllerListener {

	ControllerListener(VideoControllerView controller) {
	}
}
