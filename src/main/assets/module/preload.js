// Runs in each engine before the project's own scripts: the timer helpers as globals.
require("__timer_main");
