// The environment of the running project: boot_file, jsk_version, jsk_code, android_sdk_int, args.
module.exports = hostValue("jskenv");
