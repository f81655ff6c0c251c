/*
 * Callbacks for taps on player and competitor links, each passing type, names and target URL;
 * competitor stats links carry no player.
 */
package com.ue.projects.framework.uecoreeditorial.interfaces

interface UECardClickInterface {
    fun onPlayerMainLinkClicked(type: String, player: String, team: String, url: String)
    fun onPlayerStatsLinkClicked(type: String, player: String, team: String, url: String)
    fun onCompetitorMainLinkClicked(type: String, player: String?, team: String, url: String)
    fun onCompetitorStatsLinkLinkClicked(type: String, team: String, url: String)
}
