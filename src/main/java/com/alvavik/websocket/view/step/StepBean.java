package com.alvavik.websocket.view.step;

/**
 * One step of a StepView. The pairing screen keeps a list of them but fills in nothing, so the
 * bean has no members yet.
 */
public class StepBean {
}
