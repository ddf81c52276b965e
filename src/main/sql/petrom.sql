-- The database the app ships: the build runs this script with sqlite3 into the asset named by
-- R.string.nom_db. The helpers read several tables by column position: keep the column orders.
PRAGMA user_version = 1;
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('fr_FR');

-- the app's on/off switch is prixS_N (splashActivity)
CREATE TABLE prix (prixG_N REAL, prixG_S REAL, prixS_N REAL, prixS_S REAL, prixM_N REAL, prixM_S REAL);
INSERT INTO prix VALUES (9.87, 9.93, 11.56, 11.62, 0, 0);

CREATE TABLE version (id INTEGER);
INSERT INTO version VALUES (1);

CREATE TABLE stations (id TEXT PRIMARY KEY, nom TEXT, longitude REAL, latitude REAL, adresse TEXT,
    lavage INTEGER DEFAULT 0, restaurant INTEGER DEFAULT 0, cafe INTEGER DEFAULT 0, shop INTEGER DEFAULT 0,
    vidange INTEGER DEFAULT 0, entretien INTEGER DEFAULT 0, ville TEXT, tpe TEXT, card INTEGER DEFAULT 0,
    prixGasoil REAL DEFAULT 0, prixSSP REAL DEFAULT 0, tel TEXT, melange INTEGER DEFAULT 0,
    elephant INTEGER DEFAULT 0, date_prix TEXT);
INSERT INTO stations VALUES ('1', 'Station Agdal', -6.8498, 33.9911, 'Avenue de France', 1, 0, 1, 1, 1, 0, 'Rabat', '1', 1, 9.87, 11.56, '0537000001', 0, 0, '01-12-2026 08:00:00');
INSERT INTO stations VALUES ('2', 'Station Maarif', -7.6320, 33.5831, 'Boulevard Zerktouni', 0, 1, 1, 0, 0, 1, 'Casablanca', '1', 1, 9.91, 11.60, '0522000002', 1, 1, '01-12-2026 08:00:00');

CREATE TABLE users (login TEXT, password TEXT, type TEXT, idclient TEXT, ncarte TEXT);

CREATE TABLE cartes (pan TEXT PRIMARY KEY, libelle TEXT);

CREATE TABLE voitures (immatricule TEXT PRIMARY KEY, nom TEXT, etatreservoir INTEGER, kminitial INTEGER,
    carburant TEXT, capacite INTEGER, marque TEXT, model TEXT, annee INTEGER, taillepneuarriere INTEGER,
    taillepneuavant INTEGER, pressionpneuarriere INTEGER, pressionpneuavant INTEGER, note TEXT, carte TEXT,
    type_vehicule TEXT, kmcourant INTEGER DEFAULT 0);

CREATE TABLE mat_pan (matricule TEXT, pan TEXT, PRIMARY KEY (matricule, pan));

CREATE TABLE details (id INTEGER PRIMARY KEY, libelle TEXT, pan TEXT, date TEXT, station TEXT, ville TEXT,
    categorie TEXT, produit TEXT, quantite REAL, montant REAL, matricule TEXT, kilometrage INTEGER DEFAULT 0,
    mode TEXT);

CREATE TABLE alerts (id INTEGER PRIMARY KEY, matricule TEXT, nom_alert TEXT, date_declenche TEXT,
    distance_declenche INTEGER, frequence_date INTEGER, frequence_distance INTEGER, description TEXT,
    type_frequence_temps INTEGER, type INTEGER);
