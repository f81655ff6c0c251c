// Placeholder for the OMID service script (omsdk-v1.js) that the Dailymotion ads library injects into the player page.
