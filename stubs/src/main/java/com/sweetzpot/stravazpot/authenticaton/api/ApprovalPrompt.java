/*
 * Small working replacement for StravaZpot's approval-prompt setting (StravaZpot is not served).
 */
package com.sweetzpot.stravazpot.authenticaton.api;

public enum ApprovalPrompt {
    AUTO,
    FORCE
}
