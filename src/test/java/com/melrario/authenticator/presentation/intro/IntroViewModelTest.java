/*
 * Checks IntroViewModel's slide index directly, with no activity. nextState and previousState must
 * move the LiveData state by one and hold it within 0 to slidesCount minus 1, and a negative count
 * must be stored as zero.
 */
package com.melrario.authenticator.presentation.intro;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The intro's slide index: it moves one slide at a time and stays within the slides.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IntroViewModelTest {

    @Test
    public void nextStopsAtTheLastSlideAndPreviousAtTheFirst() {
        IntroViewModel viewModel = new IntroViewModel();
        viewModel.setSlidesCount(3);

        // Moving back from the first slide must leave the index at 0, not make it negative.
        viewModel.previousState();
        assertEquals(0, (int) viewModel.getState().getValue());

        viewModel.nextState();
        viewModel.nextState();
        assertEquals(2, (int) viewModel.getState().getValue());
        viewModel.nextState();
        assertEquals(2, (int) viewModel.getState().getValue());

        viewModel.previousState();
        assertEquals(1, (int) viewModel.getState().getValue());
    }

    @Test
    public void withoutSlidesNextDoesNotMove() {
        IntroViewModel viewModel = new IntroViewModel();
        // A negative count reads back as 0, and with no slides nextState must keep the index at 0.
        viewModel.setSlidesCount(-2);

        assertEquals(0, viewModel.getSlidesCount());
        viewModel.nextState();
        assertEquals(0, (int) viewModel.getState().getValue());
    }
}
