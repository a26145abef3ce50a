-- The sales database of the shipped catalog (Sales.cat, data source SalesDB). Written so that it
-- can run again on the same database: tables are created when missing and rows merged by key.
CREATE TABLE IF NOT EXISTS REGIONS (
    REGION VARCHAR(20) PRIMARY KEY,
    MANAGER VARCHAR(40)
);
CREATE TABLE IF NOT EXISTS ORDERS (
    ORDER_ID INTEGER PRIMARY KEY,
    REGION VARCHAR(20) REFERENCES REGIONS(REGION),
    CUSTOMER VARCHAR(40),
    PRODUCT VARCHAR(40),
    ORDER_DATE DATE,
    AMOUNT DECIMAL(10, 2)
);
MERGE INTO REGIONS KEY (REGION) VALUES
    ('East', 'Ann Lee'),
    ('North', 'Bo Berg'),
    ('South', 'Dana Eck'),
    ('West', 'Carla Diaz');
MERGE INTO ORDERS KEY (ORDER_ID) VALUES
    (1, 'East', 'Acme', 'Paper', DATE '2024-01-05', 120.50),
    (2, 'West', 'Globex', 'Ink', DATE '2024-01-09', 75.00),
    (3, 'East', 'Initech', 'Toner', DATE '2024-02-11', 310.00),
    (4, 'North', 'Umbrella', 'Paper', DATE '2024-02-20', 42.25),
    (5, 'West', 'Acme', 'Toner', DATE '2024-03-02', 199.99),
    (6, 'East', 'Globex', 'Ink', DATE '2024-03-15', 18.75),
    (7, 'North', 'Initech', 'Paper', DATE '2024-04-01', 260.00),
    (8, 'West', 'Umbrella', 'Paper', DATE '2024-04-18', 88.10);
