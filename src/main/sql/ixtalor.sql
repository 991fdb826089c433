-- The database, the program's user (DbConnection's defaults) and the alerts table.
CREATE DATABASE IF NOT EXISTS ixtalor;
CREATE USER IF NOT EXISTS 'ixtalor'@'localhost' IDENTIFIED BY 'ixtalor';
GRANT ALL PRIVILEGES ON ixtalor.* TO 'ixtalor'@'localhost';
USE ixtalor;
CREATE TABLE IF NOT EXISTS alerts (
    id INT AUTO_INCREMENT PRIMARY KEY,
    ipAddress VARCHAR(45),
    zoneNo VARCHAR(20),
    alertCode VARCHAR(20),
    details VARCHAR(255),
    status CHAR(1) NOT NULL DEFAULT 'O',
    comment VARCHAR(255),
    closedBy VARCHAR(50),
    closedtime DATETIME
);
