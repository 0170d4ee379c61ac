// The page bridge of the running project (jskaction) and the ui classes.
module.exports = {
    action: hostValue("jskaction"),
    UIUtils: require("UIUtils"),
    IntentObj: require("IntentObj"),
    EventHandler: require("EventHandler"),
    JSKPageLifecycle: require("JSKPageLifecycle")
};
