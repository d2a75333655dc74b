-- Stand-in for the suite's device database (common/devinfo/device.db): the schema DeviceDB reads and
-- a few rows. DevFamilyListPath makes device.db from this file when it is missing.
CREATE TABLE family (name TEXT NOT NULL, install_dir TEXT NOT NULL);
CREATE TABLE device (name TEXT NOT NULL, family TEXT NOT NULL, packageid TEXT, speedgrade TEXT);
INSERT INTO family VALUES ('Cyclone V', 'common/devinfo');
INSERT INTO device VALUES ('5CEBA2F17C8', 'Cyclone V', 'FBGA256', '8');
INSERT INTO device VALUES ('5CEBA4F23C7', 'Cyclone V', 'FBGA484', '7');
