package com.dorletix.android.dorletix.event;

/**
 * Posted when a question or answer was submitted (AskQuestionActivity).
 */
public class AnswerSubmittedEvent {
}
