package com.ixrenix.words;

/**
 * Game-over dialog: the same score, server table and name field as the level-completed dialog,
 * and closing it ends the game screen the same way.
 */
public class CGameOverDialog extends CQuestCompletedDialog {
}
